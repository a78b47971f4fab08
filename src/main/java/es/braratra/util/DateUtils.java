/*
 * Wraps a millisecond epoch value in a Date; 0 gives the epoch itself.
 */
package es.braratra.util;

import java.util.Date;

/**
 * Utilidades para fechas.
 * 
 */
public final class DateUtils {
	
	/**
	 * Crea un objeto Date desde el long de milisegundos.
	 * @param valueMillis Milisegundos.
	 * @return Date.
	 */
	public static Date fromMillis(final long valueMillis) {
		
		return new Date(valueMillis);
	}
	
}
