/*
 * Wraps a result for returning: an ErrorBO with a code and text, plus the payload already turned
 * into a JSON string by Gson. The static factories give fixed codes, "0" with a payload for
 * success and "1" to "3" with no payload.
 */
package com.braratra.subti.bo;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class RespuestaBO 
{
	private ErrorBO error;
	private String sRespuesta;
	
	public RespuestaBO()
	{
	}
	
	public RespuestaBO(Object object) 
	{
		error = new ErrorBO("0","Todo Correcto");
		this.setRespuesta(object);
	}
	
	/**
	 * Sets only the error, so getRespuesta stays null.
	 */
	public RespuestaBO(String codError, String descripcion) 
	{
		error = new ErrorBO(codError,descripcion);
	}

	public RespuestaBO(String codError, String descripcion, Object object) 
	{
		error = new ErrorBO(codError,descripcion);
		this.setRespuesta(object);
	}
	
	public static RespuestaBO getEntidadBloqueada()
	{
		return new RespuestaBO("1","No ha sido posible acceder al sistema. Por favor consulte con el administrador.", null);
	}
	
	public static RespuestaBO getEntidadCaducada()
	{
		return new RespuestaBO("2","No ha sido posible acceder al sistema. Por favor pongase en contacto con el administrador.", null);
	}
	
	public static RespuestaBO getErrorServidor()
	{
		return new RespuestaBO("3", "Ha ocurrido un error interno del servidor. Por favor intentelo de nuevo.", null);
	}
	
	public static RespuestaBO getTodoCorrecto(Object object)
	{
		return new RespuestaBO("0","Todo correcto",object);
	}
		
	public ErrorBO getError() 
	{
		return error;
	}
	
	public String getRespuesta()
	{
		return sRespuesta;
	}

	public void setError(ErrorBO error) 
	{
		this.error = error;
	}
	
	public void setRespuesta(Object object) 
	{			
		// A null object leaves sRespuesta as it was, which is null for a new instance.
		if (object!=null)
		{
			GsonBuilder builder = new GsonBuilder();
			// Dates are serialized as milliseconds since the epoch
			builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>(){

				@Override
				public JsonElement serialize(Date date, Type type,
						JsonSerializationContext context) {
					// For example, a Date 1500 ms after the epoch is written as the number 1500.
					return new JsonPrimitive(date.getTime());
				}
			});
			// The payload is stored as text, so serializing this RespuestaBO with Gson again puts
			// the JSON in as an escaped string rather than as a nested object.
			sRespuesta = builder.create().toJson(object) ;
		}
	}
}
