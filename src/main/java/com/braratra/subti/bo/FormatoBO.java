/*
 * Maps a format to the ORMLite table formatos, keyed by idFormato with nombre as a column.
 * ProductoBO references it as a foreign field through idFormato, and HuellaBO reads its nombre.
 */
package com.braratra.subti.bo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.braratra.base.SerializableBase;

@DatabaseTable(tableName = "formatos")
public class FormatoBO extends SerializableBase 
{	
	@DatabaseField(id = true)
	private Long idFormato;
	@DatabaseField
	private String nombre;

	public FormatoBO() 
	{
	}
	
	public FormatoBO(Long idFormato, String nombre) 
	{
		this.idFormato = idFormato;
		this.nombre = nombre;
	}
	
	public Long getIdFormato() {
		return idFormato;
	}
	
	public String getNombre() {
		return nombre;
	}
	
	public void setIdFormato(Long idFormato) {
		this.idFormato = idFormato;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
