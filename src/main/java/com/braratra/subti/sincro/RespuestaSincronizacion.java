/*
 * Result of a sync request as returned by the web service. It carries which film matched, the
 * matched time in seconds, the computation time, a similarity score, an error code and a repeat
 * flag. The values are held in plain getters and setters, and toString renders a multi-line
 * Spanish summary.
 */
package com.braratra.subti.sincro;

import es.braratra.base.SerializableBase;

public class RespuestaSincronizacion extends SerializableBase {

	private String idPelicula;
	/**
	 * This field is boxed so it can be null when the service omits it, unlike the double fields,
	 * which default to 0.
	 */
	private Integer indiceInicio;
	private double tiempoResultado;
	private double tiempoComputo;
	private double similitud;
	private Integer error;
	private boolean repetir;

	public RespuestaSincronizacion() {
	}

	/**
	 * Sets only the film id, matched time, compute time and similarity; indiceInicio and error
	 * stay null and repetir stays false.
	 */
	public RespuestaSincronizacion(String nombreRef, double timeInSec,
			double ms, double similitud) {
		this.idPelicula = nombreRef;
		this.tiempoResultado = timeInSec;
		this.tiempoComputo = ms;
		this.similitud = similitud;
	}

	public Integer getError() {
		return error;
	}

	public String getIdPelicula() {
		return idPelicula;
	}

	public Integer getIndiceInicio() {
		return indiceInicio;
	}

	public double getSimilitud() {
		return similitud;
	}

	public double getTiempoComputo() {
		return tiempoComputo;
	}

	public double getTiempoResultado() {
		return tiempoResultado;
	}

	public boolean isRepetir() {
		return repetir;
	}

	public void setError(Integer error) {
		this.error = error;
	}

	public void setIdPelicula(String idPelicula) {
		this.idPelicula = idPelicula;
	}

	public void setIndiceInicio(Integer indiceInicio) {
		this.indiceInicio = indiceInicio;
	}

	public void setRepetir(boolean repetir) {
		this.repetir = repetir;
	}

	public void setSimilitud(double similitud) {
		this.similitud = similitud;
	}

	public void setTiempoComputo(double tiempoComputo) {
		this.tiempoComputo = tiempoComputo;
	}

	public void setTiempoResultado(double tiempoResultado) {
		this.tiempoResultado = tiempoResultado;
	}
	
	@Override
	public String toString() {
		return "Película: " + idPelicula + "\n"
			+ "Milisegundos en sincronizar: " + tiempoComputo + "\n"
			+ "Segundo de película: " + tiempoResultado + "\n"
			+ "Similitud: " + similitud;
	}

}
