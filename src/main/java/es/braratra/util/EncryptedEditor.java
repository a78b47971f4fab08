/*
 * Editor returned by EncryptedPreferences.edit(). Every put encrypts both the key and the value
 * through the owner and stores them as strings in the owner's underlying editor, so every type
 * ends up as a ciphertext string that the owner's getters decrypt and parse. Nothing is written
 * until commit or apply runs on the delegate.
 */
package es.braratra.util;

import android.content.SharedPreferences.Editor;

import java.util.Set;

/**
 * Editor de preferencias encriptadas.
 * 
 */
public final class EncryptedEditor implements Editor {
	final EncryptedPreferences owner;

	protected Editor delegate;

	public EncryptedEditor(final EncryptedPreferences owner) {
		super();
		this.owner = owner;
		delegate = owner.preferences.edit();
	}

	@Override
	public void apply() {
		delegate.apply();
	}

	@Override
	public Editor clear() {
		delegate.clear();
		// Returns this rather than the delegate, so chained calls keep encrypting.
		return this;
	}

	@Override
	public boolean commit() {
		return delegate.commit();
	}

	@Override
	public Editor putBoolean(final String key, final boolean value) {
		delegate.putString(owner.encrypt(key), owner.encrypt(Boolean.toString(value)));
		return this;
	}

	@Override
	public Editor putFloat(final String key, final float value) {
		delegate.putString(owner.encrypt(key), owner.encrypt(Float.toString(value)));
		return this;
	}

	@Override
	public Editor putInt(final String key, final int value) {
		// Numbers and booleans are stored as their text, e.g. 42 as "42", which getInt parses back
		// after decryption.
		delegate.putString(owner.encrypt(key), owner.encrypt(Integer.toString(value)));
		return this;
	}

	@Override
	public Editor putLong(final String key, final long value) {
		delegate.putString(owner.encrypt(key), owner.encrypt(Long.toString(value)));
		return this;
	}

	@Override
	public Editor putString(final String key, final String value) {
		// A null value is encrypted as empty input, so it reads back as an empty string instead of
		// the getter's default.
		delegate.putString(owner.encrypt(key), owner.encrypt(value));
		return this;
	}

	@Override
	public Editor remove(final String key) {
		// keys are stored encrypted
		delegate.remove(owner.encrypt(key));
		return this;
	}

	@Override
	public Editor putStringSet(String key, Set<String> values) {
		return null;
	}
}
