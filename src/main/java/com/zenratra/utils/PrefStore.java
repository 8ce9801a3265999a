/*
 * Wraps one private SharedPreferences file behind a lazily built singleton. The typed getters and
 * putters map straight onto it, and getObject and putObject carry Serializable values as NO_WRAP
 * Base64 text. Writes use apply, so they reach memory at once and disk later.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The one key-value store of the app, backed by SharedPreferences. Missing keys read as 0, false
 * or null unless a default is given. Serializable objects are kept as Base64 of their serial form.
 */
public class PrefStore {
    private static PrefStore instance;
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        // Using the application context keeps an activity from being held for the life of the
        // process.
        prefs = context.getApplicationContext().getSharedPreferences("zenratra_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls get the same instance.
     */
    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type, such as a
     * String.
     */
    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Undoes putObject. Bad Base64, a corrupted stream or a class that is no longer present is
     * logged and yields null.
     */
    public Object getObject(String key) {
        String data = getString(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.logError("PrefStore getObject " + key, e);
            return null;
        }
    }

    /**
     * If the value's object graph holds anything not serializable, the write fails; the error is
     * logged and the key is left unchanged.
     */
    public void putObject(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The inner try closes the object stream before toByteArray, which flushes its
            // buffered bytes; reading the bytes earlier could miss them.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtils.logError("PrefStore putObject " + key, e);
        }
    }
}
