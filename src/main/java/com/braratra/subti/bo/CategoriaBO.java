/*
 * Maps a category to the ORMLite table categorias, with idCategoria as the primary key and nombre
 * and urlImagen as columns. idEntidad has no DatabaseField annotation, so it is not stored.
 */
package com.braratra.subti.bo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.braratra.base.SerializableBase;

@DatabaseTable(tableName = "categorias")
public class CategoriaBO extends SerializableBase 
{
	private static final long serialVersionUID = 1L;
	
	private Long idEntidad;
	@DatabaseField(id = true)
	private Long idCategoria;
	@DatabaseField
	private String nombre;
	@DatabaseField
	private String urlImagen;
	
	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	public CategoriaBO() 
	{
	}
	
	public CategoriaBO(Long idCategoria, String nombre, String urlImagen) 
	{
		this.idCategoria = idCategoria;
		this.nombre = nombre;
		this.urlImagen = urlImagen;
	}
	
	/**
	 * Leaves idCategoria null. The key is a plain id rather than a generated one, so it must be
	 * set before the object is stored.
	 */
	public CategoriaBO(String nombre, String urlImagen) 
	{
		this.nombre = nombre;
		this.urlImagen = urlImagen;
	}

	public Long getIdCategoria() {
		return idCategoria;
	}

	public Long getIdEntidad() {
		return idEntidad;
	}

	public String getNombre() {
		return nombre;
	}
	
	public String getUrlImagen() {
		return urlImagen;
	}
	
	public void setIdCategoria(Long idCategoria) {
		this.idCategoria = idCategoria;
	}
	
	public void setIdEntidad(Long idEntidad) {
		this.idEntidad = idEntidad;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}
}
