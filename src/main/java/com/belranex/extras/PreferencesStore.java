/*
 * Reads and writes the context's default shared preferences by forwarding every SharedPreferences
 * call unchanged to the instance that PreferenceManager returns. Each getter returns the stored
 * value, or the given default when the key is absent. edit() wraps a new platform editor in a
 * PreferencesEditor, so writes made through a store wait until commit() or apply(). Listener
 * registration goes straight to the platform instance.
 */
package com.belranex.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

/**
 * The application's preferences file: the context's own default shared preferences. edit() hands
 * out a PreferencesEditor, whose puts are stored on commit().
 */
public final class PreferencesStore implements SharedPreferences {
	private final SharedPreferences preferences;

	/**
	 * Stores built on the same context reach the same default preferences, which the tests rely on
	 * when they write through one store and read back through another.
	 */
	public PreferencesStore( Context context ) {
		preferences = PreferenceManager.getDefaultSharedPreferences( context );
	}

	@Override
	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	@Override
	public String getString( String key, String defValue ) {
		return preferences.getString( key, defValue );
	}

	@Override
	public Set<String> getStringSet( String key, Set<String> defValues ) {
		return preferences.getStringSet( key, defValues );
	}

	@Override
	public int getInt( String key, int defValue ) {
		return preferences.getInt( key, defValue );
	}

	@Override
	public long getLong( String key, long defValue ) {
		return preferences.getLong( key, defValue );
	}

	@Override
	public float getFloat( String key, float defValue ) {
		return preferences.getFloat( key, defValue );
	}

	@Override
	public boolean getBoolean( String key, boolean defValue ) {
		return preferences.getBoolean( key, defValue );
	}

	@Override
	public boolean contains( String key ) {
		return preferences.contains( key );
	}

	@Override
	public Editor edit() {
		return new PreferencesEditor( preferences.edit() );
	}

	@Override
	public void registerOnSharedPreferenceChangeListener( OnSharedPreferenceChangeListener listener ) {
		preferences.registerOnSharedPreferenceChangeListener( listener );
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener( OnSharedPreferenceChangeListener listener ) {
		preferences.unregisterOnSharedPreferenceChangeListener( listener );
	}
}
