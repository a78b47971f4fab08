/*
 * Describes one timed segment with an id, start and end values and the b64File3gp string, and
 * builds a list of these segments from JSON with Gson.
 */
package com.braratra.subti.bo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.braratra.base.SerializableBase;

import java.lang.reflect.Type;
import java.util.List;

public class AudioDescripcionBO extends SerializableBase
{
	private Integer id;
	private Double inicio;
	private Double fin;
	private String b64File3gp;
	
	public String getB64File3gp() {
		return b64File3gp;
	}
	public Double getDuracion() {
		// Both values are unboxed, so a missing inicio or fin throws NullPointerException; inicio
		// 12.5 and fin 15.0 give 2.5.
		return (fin-inicio);
	}
	public Double getFin() {
		return fin;
	}
	public Integer getId() {
		return id;
	}
	public Double getInicio() {
		return inicio;
	}
	public void setB64File3gp(String b64File3gp) {
		this.b64File3gp = b64File3gp;
	}
	public void setFin(Double fin) {
		this.fin = fin;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setInicio(Double inicio) {
		this.inicio = inicio;
	}	
	public static List<AudioDescripcionBO> getJSon(String json) {
		// The TypeToken keeps the generic element type, so Gson builds AudioDescripcionBO items
		// instead of maps.
		Type listTypeImagePatron = new TypeToken<List<AudioDescripcionBO>>(){}.getType();
	    Gson gson = new Gson();
	    return (List<AudioDescripcionBO>) gson.fromJson(json, listTypeImagePatron);
	}
}
