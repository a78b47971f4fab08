/*
 * Application-wide codes and flags. ESTADO_ACTIVO/ESTADO_INACTIVO and
 * ESTADO_PENDIENTE/ESTADO_ENVIADO share the values 1 and 2, so a state value only has meaning once
 * its set is known. SEPARATOR_PREFIX is TIPO_PRINCIPAL joined to a separator, so it starts with
 * "11", and ANONYMOUS_KEY builds on it; SALT_HASH is computed by AppUtils.md5 when the class
 * loads, giving 32 hex characters.
 */
package es.braratra.util;

/**
 * Clase que contiene todas las constantes definidas para la aplicacion.
 * 
 */
public final class Constants {

	/** Tipo de producto. */
	public static final Integer TIPO_PRINCIPAL = 11; 

	/**
	 * Tipo de publicidad.
	 */
	public static final Integer TIPO_PUBLICIDAD = 20;

	/**
	 * Estado activo.
	 */
	public static final Integer ESTADO_ACTIVO = 1;

	/**
	 * Estado inactivo.
	 */
	public static final Integer ESTADO_INACTIVO = 2;
	
	/**
	 * Prefijo con separador.
	 */
	public static final String SEPARATOR_PREFIX = TIPO_PRINCIPAL + "#_#";
	
	/**
	 * 	Clave anónima.
	 */	
	public static final String ANONYMOUS_KEY = SEPARATOR_PREFIX + "subit-anonimo";
	
	/**
	 * Sal para la criptografía.
	 */	
	public static final String SALT_HASH = AppUtils.md5("YOUR_SALT");
	
	/** Flag de ejecución en modo online **/
	public static final Boolean FLAG_ONLINE = true;
	
	/** Flag de sincronización automática **/
	public static final Boolean FLAG_SYNC = true;
	
	public static final Boolean FLAG_TEST = false;
	
	/**
	 * Estado Pendiente.
	 */
	public static final Integer ESTADO_PENDIENTE = 1;
	
	/**
	 * Estado Enviado.
	 */
	public static final Integer ESTADO_ENVIADO = 2;
	
	/**
	 * Estado Error.
	 */
	public static final Integer ESTADO_ERROR = 3;
}
