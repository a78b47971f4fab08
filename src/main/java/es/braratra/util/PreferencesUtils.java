/*
 * Static helpers over the default SharedPreferences, always reached through an
 * EncryptedPreferences wrapper built on each call. Single values go through savePreference and
 * getPreference. Whole objects are turned into JSON with Gson by saveObject and read back by
 * getObject. Every write commits synchronously.
 */
package es.braratra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Preferencias de la aplicación, guardadas cifradas con EncryptedPreferences.
 * 
 */
public final class PreferencesUtils {

	private static SharedPreferences getPreferences(Context context) {
		return new EncryptedPreferences(context, PreferenceManager.getDefaultSharedPreferences(context));
	}

	/**
	 * Guarda una preferencia de tipo Boolean, Integer o String.
	 * @param context Contexto.
	 * @param key Clave.
	 * @param value Valor.
	 */
	public static void savePreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// A value that is neither Boolean nor Integer must be a String or null; any other type
		// throws ClassCastException at the cast below.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit blocks the calling thread until the value is stored.
		editor.commit();
	}

	/**
	 * Obtiene una preferencia. Sin valor guardado, un Boolean es false, un Integer -1 y un String "".
	 * @param context Contexto.
	 * @param key Clave.
	 * @param type Boolean, Integer o String.
	 * @return Valor.
	 */
	public static Object getPreference(Context context, String key, Class<?> type) {
		SharedPreferences preferences = getPreferences(context);
		// type is compared by identity, so only exactly Boolean.class or Integer.class select
		// those branches; any other class reads a String.
		if (type == Boolean.class) {
			return preferences.getBoolean(key, false);
		} else if (type == Integer.class) {
			return preferences.getInt(key, -1);
		}
		return preferences.getString(key, "");
	}

	/**
	 * Guarda un objeto como JSON; null lo borra.
	 * @param context Contexto.
	 * @param key Clave.
	 * @param object Objeto.
	 */
	public static void saveObject(Context context, String key, Object object) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// null removes the key instead of storing a JSON null, so getObject then returns null.
		if (object == null) {
			editor.remove(key);
		} else {
			editor.putString(key, new Gson().toJson(object));
		}
		editor.commit();
	}

	/**
	 * Obtiene un objeto guardado como JSON.
	 * @param context Contexto.
	 * @param key Clave.
	 * @param type Clase del objeto.
	 * @return Objeto, o null si no hay ninguno.
	 */
	public static Object getObject(Context context, String key, Class<?> type) {
		String json = getPreferences(context).getString(key, null);
		// Gson fills a new instance of type from the JSON, and the caller casts the result.
		return json != null ? new Gson().fromJson(json, type) : null;
	}
}
