/*
 * Puts three private SharedPreferences files behind one typed put and one typed get, each of which
 * picks the editor or getter by the boxed type of the value. Each call looks the file up again
 * through the OPApp context, so OPApp.onCreate must have run first. Writes use apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.eldatia.open.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldatia.open.OPApp;

/**
 * Three shared-preference stores: the session store (cleared at logout), the global store and
 * the OpenData store, which is never cleared. Values are written by their runtime type and read
 * back by the type of the default value.
 */
public class OPSharedPreferencesUtils {

    private static final String SESSION_FILE = "op_session";
    private static final String GLOBAL_FILE = "Global";
    private static final String OPEN_DATA_FILE = "OpenData";

    /**
     * MODE_PRIVATE keeps each file readable only by this app.
     */
    private static SharedPreferences prefs(String name) {
        return OPApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        // Any type other than these four boxed types, Double among them, is stored as its toString
        // text; e.g. 1.5d becomes the string "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value is passed to putString as null, which the Android editor treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The type of the default picks the getter, so a key must be read with a default of the type
     * it was written with; e.g. a key written with 5 needs an Integer default such as 0, not 0L.
     */
    private static Object get(String file, String key, Object defaultValue) {
        SharedPreferences sp = prefs(file);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any default that is not one of the four types above is cast to String, so it must be a
        // String or null.
        return sp.getString(key, (String) defaultValue);
    }

    // session store

    public static void put(String key, Object value) {
        put(SESSION_FILE, key, value);
    }

    public static Object get(String key, Object defaultValue) {
        return get(SESSION_FILE, key, defaultValue);
    }

    public static boolean contains(String key) {
        return prefs(SESSION_FILE).contains(key);
    }

    /**
     * Clears only the session store; global and OpenData keys survive logout.
     */
    public static void clear() {
        prefs(SESSION_FILE).edit().clear().apply();
    }

    // global store

    public static void putGlobal(String key, Object value) {
        put(GLOBAL_FILE, key, value);
    }

    public static Object getGlobal(String key, Object defaultValue) {
        return get(GLOBAL_FILE, key, defaultValue);
    }

    public static boolean containsGlobal(String key) {
        return prefs(GLOBAL_FILE).contains(key);
    }

    public static void removeGlobal(String key) {
        prefs(GLOBAL_FILE).edit().remove(key).apply();
    }

    public static void clearGlobal() {
        prefs(GLOBAL_FILE).edit().clear().apply();
    }

    // OpenData store

    public static void putOpenData(String key, Object value) {
        put(OPEN_DATA_FILE, key, value);
    }

    public static Object getOpenData(String key, Object defaultValue) {
        return get(OPEN_DATA_FILE, key, defaultValue);
    }

    public static boolean hasOpenData(String key) {
        return prefs(OPEN_DATA_FILE).contains(key);
    }

    public static void removeOpenData(String key) {
        prefs(OPEN_DATA_FILE).edit().remove(key).apply();
    }

    /**
     * Stored as a Long, so read it back with a Long default such as 0L.
     */
    public static void putCurrentTime(String key) {
        putOpenData(key, System.currentTimeMillis());
    }
}
