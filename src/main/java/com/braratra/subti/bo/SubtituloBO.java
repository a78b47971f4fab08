/*
 * Holds an ordered list of subtitle lines, fills it from JSON through Gson, and finds the index of
 * the first line that has not started yet at a given playback time.
 */
package com.braratra.subti.bo;

import com.google.gson.Gson;

import es.braratra.base.SerializableBase;

import java.util.ArrayList;
import java.util.List;

public class SubtituloBO extends SerializableBase {

	private List <LineaBO> lineas;

	public SubtituloBO() {
		this.lineas = new ArrayList<LineaBO>();
	}

	public static SubtituloBO fromJson(String subtitulosBO) {

		Gson gson = new Gson();		

		SubtituloBO subtitulos = gson.fromJson(subtitulosBO, SubtituloBO.class);

		return subtitulos;

	}

	public void add(final LineaBO pLinea) {
		this.lineas.add(pLinea);
	}

	// Devuelve una linea
	public LineaBO getLinea(final int linea) {
		return this.lineas.get(linea);
	}


	// Devuelve la lista de lineas
	public List<LineaBO> getLineas() {
		return this.lineas;
	}

	// Devuelve el numero de lineas
	public int numLineas() {
		return this.lineas.size();
	}

	public void setLineas(List<LineaBO> pLineas) {
		this.lineas = pLineas;
	}


	// Sincroniza los subtítulos
	public int sincroniza(final double pTiempo) {
		// Returns the index of the first line whose start times 1000 is at or past the running
		// time, or the list size if none is. Every 15th step, starting with the first, adds the
		// wall-clock milliseconds spent searching. Example: time 5000 and starts 2.0, 4.5, 6.0
		// give 2.
		int c = 0;
		boolean enc = false;
		long t0 = System.currentTimeMillis();
		
		// Marca el tiempo
		double time = pTiempo;
		
		while (!enc && c < this.lineas.size()) {

			if (c % 15 == 0) {
				
				time = time + (System.currentTimeMillis() - t0);
				t0 = System.currentTimeMillis();
			}
			
			if (lineas.get(c).getStart() * 1000.0 >= time) {
				enc = true;
			} else {
				c++;
			}
		}

		return c;
	}

	
	// Sincroniza los subtítulos
	public int sincroniza2(final double pTiempo) {
		// Same scan without the 1000 scaling or the clock drift: each start is compared directly
		// with pTiempo.
		int c = 0;
		boolean enc = false;
		double t0 = System.currentTimeMillis();
		while (!enc && c < this.lineas.size()) {
			if (lineas.get(c).getStart()  >= pTiempo) {
				enc = true;
			} else {
				c++;
			}
		}

		return c;
	}

}
