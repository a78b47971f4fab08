/*
 * SharedPreferences wrapper that stores every key and value encrypted with PBEWithMD5AndDES and
 * then Base64. The password and the salt both come from the device's ANDROID_ID, with 20
 * iterations and no random part, so the same key always encrypts to the same stored name. That is
 * what lets contains, the getters and the editor's remove find entries by encrypting the plain
 * key. Typed getters read the stored string, decrypt it and parse it; writes go through
 * EncryptedEditor.
 */
package es.braratra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Preferencias Encriptadas.
 * 
 */
public final class EncryptedPreferences implements SharedPreferences {

	protected SharedPreferences preferences;

	protected Context context;

	public EncryptedPreferences(final Context context, final SharedPreferences preferences) {
		super();
		this.preferences = preferences;
		this.context = context;
		// Read once here, while encrypt and decrypt read ANDROID_ID again for the salt, so the
		// value must stay the same for stored data to decrypt.
		cryptoPassword = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID).toCharArray();
	}

	/**
	 * encryption password.
	 */
	public char[] cryptoPassword;

	/**
	 * null decodes to no bytes; bad Base64, a wrong key or bad padding surface as a
	 * RuntimeException.
	 */
	private String decrypt(final String value) {
		try {
			final byte[] bytes = value != null ? Base64.decode(value, Base64.DEFAULT) : new byte[0];
			final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			final SecretKey key = factory.generateSecret(new PBEKeySpec(cryptoPassword));
			final Cipher pbe = Cipher.getInstance("PBEWithMD5AndDES");
			final PBEParameterSpec spec = new PBEParameterSpec(Secure.getString(
					context.getContentResolver(), Secure.ANDROID_ID).getBytes("utf-8"), 20);
			pbe.init(Cipher.DECRYPT_MODE, key, spec);
			return new String(pbe.doFinal(bytes), "utf-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected String encrypt(final String value) {
		try {
			final byte[] bytes = value != null ? value.getBytes("utf-8") : new byte[0];
			final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			final SecretKey key = factory.generateSecret(new PBEKeySpec(cryptoPassword));
			final Cipher pbe = Cipher.getInstance("PBEWithMD5AndDES");
			final PBEParameterSpec spec = new PBEParameterSpec(Secure.getString(
					context.getContentResolver(), Secure.ANDROID_ID).getBytes("utf-8"), 20);
			pbe.init(Cipher.ENCRYPT_MODE, key, spec);
			// NO_WRAP keeps the Base64 on one line, so the stored key is a single-line string.
			return new String(Base64.encode(pbe.doFinal(bytes), Base64.NO_WRAP), "utf-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean contains(final String key) {
		// keys are stored encrypted
		return preferences.contains(encrypt(key));
	}
	
	@Override
	public Editor edit() {
		return new EncryptedEditor(this);
	}

	public Map<String, ?> getAll() {
		// Always throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	public boolean getBoolean(final String key, final boolean defValue) {
		String v = preferences.getString(encrypt(key), null);
		// A missing key returns defValue. parseBoolean is true only for "true" in any letter case,
		// so other text reads as false, while the number getters throw on text they can't parse.
		return v != null ? Boolean.parseBoolean(decrypt(v)) : defValue;
	}

	public float getFloat(final String key, final float defValue) {
		String v = preferences.getString(encrypt(key), null);
		return v != null ? Float.parseFloat(decrypt(v)) : defValue;
	}

	public int getInt(final String key, final int defValue) {
		String v = preferences.getString(encrypt(key), null);
		return v != null ? Integer.parseInt(decrypt(v)) : defValue;
	}

	public long getLong(final String key, final long defValue) {
		String v = preferences.getString(encrypt(key), null);
		return v != null ? Long.parseLong(decrypt(v)) : defValue;
	}

	public String getString(final String key, final String defValue) {
		String v = preferences.getString(encrypt(key), null);
		return v != null ? decrypt(v) : defValue;
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defValues) {
		return null;
	}

	public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
		// Registered on the underlying preferences, so listeners receive the encrypted key names,
		// not the plain ones.
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

}
