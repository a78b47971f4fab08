package com.braratra.subti.bo;

/**
 * Clase que facilita el control del tiempo de sincronizacion.
 */
public class SincronizacionBO
{

    /**
     * Tiempo de la pelicula en Milisegundos.
     */
    private Double tiempoPelicula;
    /**
     * Tiempo del momento de la aprobacion de la sincronizacion.
     */
    private Long tiempoSincronizacion;


    /**
     * Stores the film time as given and stamps the current wall-clock time, so
     * tiempoSincronizacion is when this object was built, not when the film time was read.
     */
    public SincronizacionBO(final Double tiempoPelicula)
    {
	this.tiempoPelicula = tiempoPelicula;
	this.tiempoSincronizacion = System.currentTimeMillis();
    }


    public Double getTiempoPelicula()
    {
	return this.tiempoPelicula;
    }


    public Long getTiempoSincronizacion()
    {
	return this.tiempoSincronizacion;
    }


    public void setTiempoPelicula(final Double tiempoPelicula)
    {
	this.tiempoPelicula = tiempoPelicula;
    }


    /**
     * Overrides the construction timestamp; callers can set the moment the sync was approved.
     */
    public void setTiempoSincronizacion(final Long tiempoSincronizacion)
    {
	this.tiempoSincronizacion = tiempoSincronizacion;
    }


    @Override
    public String toString()
    {
	return "Sincronizacion [tiempoSincronizacion=" + this.tiempoSincronizacion + ", tiempoPelicula=" + this.tiempoPelicula + "]";
    }
}
