/*
 * Settings live in a HashMap that is filled from the private "settings" SharedPreferences file at
 * construction. get reads only that map, while set writes the map and then persists asynchronously
 * through apply. Only Boolean, Integer and String values keep their type on disk. Objects pass
 * through Gson as JSON strings by way of setObject and getObject.
 */
package com.torbetia.alexandrov.library.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbetia.alexandrov.library.utils.SingletonGson;

import java.util.HashMap;

/** Settings kept in memory and in SharedPreferences; objects as JSON. */
public class LibrarySettingsManager {
    public static final String SETTINGS_NAME_START_BOOKSHELF = "start_bookshelf";

    protected final HashMap<String, Object> m_settings = new HashMap<String, Object>();
    private final SharedPreferences m_preferences;

    public LibrarySettingsManager(Context context) {
        m_preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Stored values are loaded before defaults are applied, so a saved start_bookshelf is kept
        // and only a missing one becomes false.
        m_settings.putAll(m_preferences.getAll());
        setDefaultSettings(context);
    }

    protected void setDefaultSettings(Context context) {
        if (get(SETTINGS_NAME_START_BOOKSHELF) == null)
            set(SETTINGS_NAME_START_BOOKSHELF, false);
    }

    public Object get(String name) {
        return m_settings.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name, T defaultValue) {
        Object value = m_settings.get(name);
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller assigns it, not here.
        return value != null ? (T) value : defaultValue;
    }

    public void set(String name, Object value) {
        m_settings.put(name, value);

        SharedPreferences.Editor editor = m_preferences.edit();
        // Anything that is not a Boolean or an Integer is cast to String; a Long, for example,
        // throws ClassCastException after the map already holds it.
        if (value instanceof Boolean)
            editor.putBoolean(name, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(name, (Integer) value);
        else
            editor.putString(name, (String) value);
        editor.apply();
    }

    public <T> T getObject(String name, Class<T> type) {
        String json = (String) get(name);
        // A missing setting yields null rather than a default instance.
        return json != null ? SingletonGson.getInstance().fromJson(json, type) : null;
    }

    public void setObject(String name, Object object) {
        set(name, SingletonGson.getInstance().toJson(object));
    }
}
