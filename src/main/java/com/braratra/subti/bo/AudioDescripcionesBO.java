/*
 * Wraps a list of AudioDescripcionBO segments and finds where a given time falls in it. The list
 * starts null, so setListAudios must come before any other call.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

import java.util.List;

public class AudioDescripcionesBO extends SerializableBase
{
	private List<AudioDescripcionBO> listAudios;
	
	public void add(AudioDescripcionBO p)
	{
		this.listAudios.add(p);
	}
	
	public AudioDescripcionBO getAudioDes(int linea)
	{
		return this.listAudios.get(linea);
	}
	
	public List<AudioDescripcionBO> getListAudios() {
		return listAudios;
	}
	
	public int numLineas()
	{
		return this.listAudios.size();
	}
	
	public void setListAudios(List<AudioDescripcionBO> listAudios) {
		this.listAudios = listAudios;
	}
		
	/**
	 * Start times are multiplied by 1000 before the comparison, so t is in milliseconds. The
	 * result is the first index that starts at or after t, or the list size if none does. For
	 * example, starts 1.0, 2.5 and 4.0 with t 2000 give 1.
	 */
	public int sincroniza(double t)
	{
		long t0=System.currentTimeMillis();
		boolean sincronizado=false;
		int linea=0;
				
		while(!sincronizado && linea<listAudios.size())
		{
			// Every 15 lines, add the time spent searching so far
			if (linea%15==0)
			{
				long t1=System.currentTimeMillis();
				t = t+(t1-t0);
				t0=System.currentTimeMillis();
			}
				
			if (listAudios.get(linea).getInicio()*1000 >= t)
			{
				sincronizado=true;
			}
			else
			{
				linea++;
			}				
		}
		return linea;
	}
}
