/*
 * Gson deserializer that ignores the type Gson asks for and reads each element as the class given
 * at construction, by handing the element back to the context with that class.
 */
package es.braratra.ws;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Lee cada elemento declarado como SerializableBase con la clase que pide la llamada.
 */
@SuppressWarnings("rawtypes")
public class ClassTypeAdapter implements JsonDeserializer<Object> {

	private final Class clazz;

	public ClassTypeAdapter(Class clazz) {
		this.clazz = clazz;
	}

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return context.deserialize(json, clazz);
	}
}
