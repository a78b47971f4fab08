/*
 * Holds one stored file: a numeric id, a name, a content type string and the raw bytes. Equality
 * and hashing depend on idArchivo alone, so two instances with the same id match even when their
 * names or bytes differ.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

public class ArchivoBO extends SerializableBase 
{
	private static final long serialVersionUID = 1L;
	
	private Long idArchivo;
	private String nombre;
	private String contentType;
	/**
	 * The array is kept by reference, so changes made through the constructor, the setter or the
	 * getter all reach the same bytes.
	 */
	private byte[] contenido;
	
	public ArchivoBO() 
	{
	}
	
	public ArchivoBO(Long idArchivo) 
	{
		this.idArchivo = idArchivo;
	}
	
	public ArchivoBO(Long idArchivo, String nombre, String contentType, byte[] contenido) 
	{
		this.idArchivo = idArchivo;
		this.nombre = nombre;
		this.contentType = contentType;
		this.contenido = contenido;
	}
	
   	public static long getSerialversionuid() 
   	{
		return serialVersionUID;
	}
	
	public boolean equals(Object object) 
	{
		boolean resultado = false;
		
		if (object instanceof ArchivoBO) 
		{
			ArchivoBO vo = (ArchivoBO)(object);
			
			// A null idArchivo matches only another null id, and otherwise Long.equals decides.
			// For example, ids 7 and 7 give true, null and 7 give false, and null and null give
			// true.
			if (!(this.idArchivo == null && vo.idArchivo != null) &&
				 (this.idArchivo == null || this.idArchivo.equals(vo.idArchivo)))
			{
			    resultado = true;
			}
		}
		return resultado;
	}
	
	public byte[] getContenido() 
	{
		return contenido;
	}

	public String getContentType() 
	{
		return contentType;
	}

	public Long getIdArchivo() 
	{
		return idArchivo;
	}

	public String getNombre() 
	{
		return nombre;
	}
	
	public int hashCode() 
	{
    	return (this.idArchivo != null ? this.idArchivo.hashCode() : 0) + 0;
	}
	
	public void setContenido(byte[] contenido) 
	{
		this.contenido = contenido;
	}

	public void setContentType(String contentType) 
	{
		this.contentType = contentType;
	}

	public void setIdArchivo(Long idArchivo) 
	{
		this.idArchivo = idArchivo;
	}

	public void setNombre(String nombre) 
	{
		this.nombre = nombre;
	}

	public String toString()
	{
        return "es.braratra.ayna.vo.Archivo[ idArchivo=" + this.idArchivo + " ]";
	}
}
