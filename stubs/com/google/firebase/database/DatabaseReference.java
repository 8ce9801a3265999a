/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference: a path
 * in the FirebaseDatabase stand-in's tree, written with setValue and read with
 * addListenerForSingleValueEvent.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> keys;

    DatabaseReference(FirebaseDatabase database, List<String> keys) {
        this.database = database;
        this.keys = keys;
    }

    public DatabaseReference child(String path) {
        List<String> childKeys = new ArrayList<>(keys);
        childKeys.addAll(split(path));
        return new DatabaseReference(database, childKeys);
    }

    /** Replaces the node's value; null removes the node. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object stored = toStored(value);
        // The write lands in this process's tree at once, and the Task is already complete, where
        // Firebase also syncs to the server and completes on its acknowledgement.
        synchronized (database.root) {
            if (keys.isEmpty()) {
                database.root.clear();
                if (stored instanceof Map) {
                    database.root.putAll((Map<String, Object>) stored);
                }
            } else {
                Map<String, Object> node = database.root;
                for (String key : keys.subList(0, keys.size() - 1)) {
                    Object next = node.get(key);
                    if (!(next instanceof Map)) {
                        next = new HashMap<String, Object>();
                        node.put(key, next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (stored == null) {
                    node.remove(keys.get(keys.size() - 1));
                } else {
                    node.put(keys.get(keys.size() - 1), stored);
                }
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Reads the node now and hands a copy of it to the listener on the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = database.root;
        synchronized (database.root) {
            for (String key : keys) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
            value = toStored(value);
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Splits a path on '/'; a key holding '.', '#', '$', '[' or ']' is refused. */
    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                checkKey(key);
                keys.add(key);
            }
        }
        return keys;
    }

    private static void checkKey(String key) {
        for (char c : ".#$[]".toCharArray()) {
            if (key.indexOf(c) >= 0) {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + key);
            }
        }
    }

    /** A deep copy of value in the tree's types; null for an empty map or list. */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // An enum is stored by toString, which can differ from its name when overridden, where
        // Firebase stores the name.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                // Map keys are checked only for these five characters, so a key holding '/' is
                // stored as one key, while Firebase refuses it.
                checkKey(key);
                Object v = toStored(e.getValue());
                if (v != null) {
                    map.put(key, v);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            List<Object> list = new ArrayList<>();
            for (Object item : items) {
                list.add(toStored(item));
            }
            return list.isEmpty() ? null : list;
        }
        // A class with no public fields or getters gives an empty map, and so null, which removes
        // the node on setValue, while Firebase's mapper refuses such a class.
        return toStored(properties(value));
    }

    /** A POJO's public fields and getters, by property name. */
    private static Map<String, Object> properties(Object pojo) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Field f : pojo.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    map.put(f.getName(), f.get(pojo));
                }
            }
            for (Method m : pojo.getClass().getMethods()) {
                String n = m.getName();
                int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (prefix > 0 && n.length() > prefix && m.getParameterTypes().length == 0
                        && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                    String name = Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
                    map.put(name, m.invoke(pojo));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not serialize " + pojo.getClass().getName(), e);
        }
        return map;
    }
}
