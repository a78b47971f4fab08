/*
 * Carries the filters for an advanced search as a mutable holder. These are text fields, ids for
 * category, format, genre and entity, a year, a boolean flag, a query string, the ints indice and
 * numRes, and a list of product type codes. It is filled either through the fourteen-argument
 * constructor or through the setters, and no field is checked.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

import java.util.List;

public class BusquedaAvanzadaBO extends SerializableBase 
{	
	/**
	 * When the no-argument constructor is used, the int fields anio, indice and numRes default to
	 * 0 while the Long ids default to null. So an unset int cannot be told apart from an explicit
	 * 0, but an unset id can.
	 */
	private int numRes;
	private Long idEntidad;
	private String titulo;
	private String director;
	private String actor;
	private String descripcion;
	private int anio;
	private Long idCategoria;
	private Long idFormato;
	private Long idGenero;
	private boolean check;
	private String consulta;	
	private int indice;
	/**
	 * The constructor and the setter both store the caller's list itself, not a copy, so later
	 * changes to that list show up here.
	 */
	private List<Integer> tipoProductos;

	/**
	 * Leaves every field at its Java default.
	 */
	public BusquedaAvanzadaBO() 
	{
	}
	
	/**
	 * checkVenta is stored in check and read back through isCheck.
	 */
	public BusquedaAvanzadaBO(Long idEntidad, String titulo, String director, String actor, String descripcion, int anio, Long idCategoria, Long idFormato, 
								Long idGenero, boolean checkVenta, String consulta, int indice, int numRes, List<Integer> tipoProductos)
	{
		this.idEntidad = idEntidad;
		this.titulo = titulo;
		this.director = director;
		this.actor = actor;
		this.descripcion = descripcion;
		this.anio = anio;
		this.idCategoria = idCategoria;
		this.idFormato = idFormato;
		this.idGenero = idGenero;
		this.check = checkVenta;
		this.consulta = consulta;		
		this.indice = indice;
		this.numRes = numRes;
		this.tipoProductos = tipoProductos;
	}
	
	public String getActor() {
		return actor;
	}
	
	public int getAnio() {
		return anio;
	}

	public String getConsulta() {
		return consulta;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getDirector() {
		return director;
	}

	public Long getIdCategoria() {
		return idCategoria;
	}

	public Long getIdEntidad() {
		return idEntidad;
	}

	public Long getIdFormato() {
		return idFormato;
	}

	public Long getIdGenero() {
		return idGenero;
	}

	public int getIndice() {
		return indice;
	}

	public int getNumRes() {
		return numRes;
	}

	public List<Integer> getTipoProductos() {
		return tipoProductos;
	}
	
	public String getTitulo() {
		return titulo;
	}
	
	public boolean isCheck() {
		return check;
	}
	
	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setAnio(int anio) {
		this.anio = anio;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setConsulta(String consulta) {
		this.consulta = consulta;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setIdCategoria(Long idCategoria) {
		this.idCategoria = idCategoria;
	}

	public void setIdEntidad(Long idEntidad) {
		this.idEntidad = idEntidad;
	}

	public void setIdFormato(Long idFormato) {
		this.idFormato = idFormato;
	}

	public void setIdGenero(Long idGenero) {
		this.idGenero = idGenero;
	}

	public void setIndice(int indice) {
		this.indice = indice;
	}

	public void setNumRes(int numRes) {
		this.numRes = numRes;
	}

	public void setTipoProductos(List<Integer> tipoProductos) {
		this.tipoProductos = tipoProductos;
	}
	
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
