/*
 * Holds an idHuella with an idPelicula, a language string and a FormatoBO. Instances are compared
 * and hashed by idHuella alone, and a short label is built from the language and the format name.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

public class HuellaBO extends SerializableBase 
{
	private static final long serialVersionUID = 1L;
	
	private Long idHuella;
	private Long idPelicula;
	private String idioma;
	private FormatoBO formato;

	public HuellaBO() 
	{
	}
 
    public boolean equals(Object object) 
    {
		boolean resultado = false;
		
		if (object instanceof HuellaBO) 
		{
			HuellaBO vo = (HuellaBO)(object);
			
			// Same rule as ArchivoBO: a null idHuella matches only another null, and otherwise
			// Long.equals decides.
			if (!(this.idHuella == null && vo.idHuella != null) &&
				 (this.idHuella == null || this.idHuella.equals(vo.idHuella))) 
			{
				resultado = true;
			}
		}
		return resultado;
	}
    
	public FormatoBO getFormato() 
	{
		return formato;
	}

	public Long getIdHuella() 
	{
		return idHuella;
	}
	
	public Long getIdPelicula() 
	{
		return idPelicula;
	}	

	public String getIdioma() 
	{
		return idioma;
	}
	
	/**
	 * Joins idioma and the format name with a space, skipping whichever is missing. For example,
	 * "es" and "DVD" give "es DVD", a null or empty idioma gives "DVD", no format name gives just
	 * the idioma, and neither gives "".
	 */
	public String getInformacion()
	{
		String inf = "";
		if (this.getIdioma()!=null)
		{
			inf = this.getIdioma();				
		}
		if (this.getFormato()!=null && this.getFormato().getNombre()!=null && inf.equalsIgnoreCase(""))
		{
			inf = this.getFormato().getNombre();
		}
		else if (this.getFormato()!=null && this.getFormato().getNombre()!=null)
		{
			inf = inf + " " + this.getFormato().getNombre();
		}
		return inf;		
	}

	public int hashCode() 
	{
    	return (this.idHuella != null ? this.idHuella.hashCode() : 0) + 0;
	}

	public void setFormato(FormatoBO formato) 
	{
		this.formato = formato;
	}

	public void setIdHuella(Long idHuella) 
	{
		this.idHuella = idHuella;
	}
	
	public void setIdPelicula(Long idPelicula) 
	{
		this.idPelicula = idPelicula;
	}

	public void setIdioma(String idioma) 
	{
		this.idioma = idioma;
	}
	
	public String toString() 
	{
        return "es.braratra.ayna.rest.vo.Huella[ pKId=" + this.idHuella + " ]";
	}
}
