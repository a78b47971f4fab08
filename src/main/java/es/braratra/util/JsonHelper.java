/*
 * Parses JSON into Tipo with a Gson builder whose Date adapters map dates to and from epoch
 * milliseconds.
 */
package es.braratra.util;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

/**
 * Helper de JSON.
 * 
 * @param <Tipo> Tipo del objeto del que se desea extraer el JSON.
 */
public final class JsonHelper<Tipo> {

	private GsonBuilder gson;

	/**
	 * Constructor.
	 */
	public JsonHelper() {
		gson = new GsonBuilder();

		// Each adapter handles one direction, so registering both under Date.class covers both
		// reading and writing.
		gson.registerTypeAdapter(Date.class, new DateDeserializer(this));
		gson.registerTypeAdapter(Date.class, new DateSerializer(this));
	}
	
	/**
	 * Obtiene el Gson.
	 * @return Gson.
	 */
	public GsonBuilder getGson() {
		// Returns the live builder, so adapters a caller adds apply to later fromJson calls.
		return gson;
	}
	
	/**
	 * Crea un obeto del tipo Tipo desde una cadena JSON.
	 * @param json JSON.
	 * @param type Tipo.
	 * @return Valor deserializado.
	 */
	public Tipo fromJson(String json, TypeToken<Tipo> type) {
		Tipo obj = null;
		try {
			// A new Gson is built on every call. Any parse error is swallowed and null is
			// returned, unlike the Class overload, which lets the exception through.
			obj = gson.create().fromJson(json, type.getType());
		} catch (final Exception e) {
		}
		return obj;
	}

	/**
	 * Crea un obeto del tipo Tipo desde una cadena JSON.
	 * @param json JSON.
	 * @param type Tipo.
	 * @return Valor deserializado.
	 */
	public Tipo fromJson(String json, Class<Tipo> type) {
		Tipo obj = gson.create().fromJson(json, type);
		return obj;
	}

}
