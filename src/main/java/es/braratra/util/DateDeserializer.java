/*
 * Gson adapter, registered by JsonHelper, that reads a Date from a JSON value holding milliseconds
 * since the epoch.
 */
package es.braratra.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;

/**
 * Deserializador de fechas para JSON. Convierte el valor de Long
 * en milisegundos a Date.
 * 
 */
final class DateDeserializer implements JsonDeserializer {
	final JsonHelper parent;
		
	DateDeserializer(final JsonHelper jh) {
		parent = jh;
	}
	
	@Override
	public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
		Date d = null;
		// An empty string gives null; any other text must be a whole number, e.g. "0" gives the
		// epoch and "1.5" throws NumberFormatException.
		if (json.getAsString() != null
				&& !"".equals(json.getAsString())) {
			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(json.getAsString()));
			d = calendar.getTime();
		}
		return d;
	}

}
