/*
 * Plain serializable holder of idGenero and nombre; unlike CategoriaBO and FormatoBO, it has no
 * ORMLite annotations.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

public class GeneroBO extends SerializableBase 
{
	private Long idGenero;
	private String nombre;

	public GeneroBO() 
	{
	}
	
	public GeneroBO(Long idGenero, String nombre) 
	{
		this.idGenero = idGenero;
		this.nombre = nombre;
	}
	
	public Long getIdGenero() {
		return idGenero;
	}
	
	public String getNombre() {
		return nombre;
	}
	
	public void setIdGenero(Long idGenero) {
		this.idGenero = idGenero;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}	
}
