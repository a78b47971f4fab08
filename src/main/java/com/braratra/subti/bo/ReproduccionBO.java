package com.braratra.subti.bo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReproduccionBO
{
	private List<SincronizacionBO> lista ;
	private Double velocidad;
	
	public ReproduccionBO()
	{
		lista = new ArrayList<SincronizacionBO>();
		velocidad=1.0;
	}
	
	public void addSincronizacion(SincronizacionBO s)
	{
		this.lista.add(s);
	}
	
	
	public Double getVelocidad()
	{
		return this.velocidad;
	}
	
	// Speed = movie time advanced / real time elapsed between first and last sync
	public void recalcularVelocidad()
	{
		// Fewer than two syncs, or two at the same real time, give no interval, so speed resets to 1.0.
		if (lista.size()< 2 || lista.get(lista.size()-1).getTiempoSincronizacion().equals(lista.get(0).getTiempoSincronizacion()))
		{
			this.velocidad=1.0;
			
		}
		else 
		{
			// Only the first and last syncs count. Sync times 10000 and 20000 with movie times 5.0
			// and 15.5 give 10500 / 10000 = 1.05.
			Long haIdoReproduccion = lista.get(lista.size()-1).getTiempoSincronizacion() - lista.get(0).getTiempoSincronizacion();
			Long avanceReproduccion = Long.valueOf((long) ((lista.get(lista.size()-1).getTiempoPelicula()-lista.get(0).getTiempoPelicula())*1000));
			Double velocidadCal =  (double)avanceReproduccion / haIdoReproduccion;
			// Rounded half-up to two decimals.
			this.velocidad=new BigDecimal(velocidadCal).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}
	
	public void setVelocidad(Double velocidad) {
		this.velocidad = velocidad;
	}
	
	
	
	@Override
	public String toString() {
		return "Reproduccion [velocidad=" + velocidad + "]";
	}
	
	
}
