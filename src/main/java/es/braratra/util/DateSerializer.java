/*
 * Gson adapter, registered by JsonHelper, that writes a Date as a JSON number of epoch
 * milliseconds; it is the inverse of DateDeserializer.
 */
package es.braratra.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Serializador de fechas a JSON. Convierte el valor de Date
 * a Long.
 * 
 */
final class DateSerializer implements JsonSerializer {
	final JsonHelper parent;
	
	DateSerializer(final JsonHelper jh) {
		parent = jh;
	}
	
	/**
	 * Obtiene el objeto JSON serializado del valor de tipo Date.
	 * @param src Objeto fuente.
	 * @param typeOfSrc Tipo del objeto fuente.
	 * @param context Contexto.
	 * @return Objeto JSON.
	 */
	@Override
	public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
		final Date datePresent = (Date) src;
		// getTime() gives milliseconds since the epoch, so the epoch itself is written as 0 and
		// reads back through DateDeserializer to the same instant.
		return new JsonPrimitive(datePresent.getTime());
	}

}
