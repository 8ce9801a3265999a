/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot: a copy of a
 * node's value at the time of a read, untyped (Map, List, String, Long, Double, Boolean, or null
 * for an absent node) or converted to a class.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return DatabaseReference.toStored(value);
    }

    /**
     * Converts the value to the class: a simple type it matches, a Map or List, or a class with a
     * no-argument constructor whose public fields and setters take the node's children. A value
     * that doesn't fit is refused with an exception.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(getValue(), valueType);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type.isPrimitive()) {
            type = box(type);
        }
        if (value instanceof Number && Number.class.isAssignableFrom(type)) {
            Number n = (Number) value;
            boolean whole = value instanceof Long;
            if (type == Double.class) return n.doubleValue();
            if (type == Float.class) return n.floatValue();
            if (type == Long.class && whole) return n.longValue();
            if (type == Integer.class && whole && n.longValue() == n.intValue()) return n.intValue();
            if (type == Short.class && whole && n.longValue() == n.shortValue()) return n.shortValue();
            if (type == Byte.class && whole && n.longValue() == n.byteValue()) return n.byteValue();
            if (type.isInstance(value)) return value;
        } else if (type.isInstance(value)) {
            return value;
        } else if (value instanceof Map && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())
                && !type.getName().startsWith("java.")) {
            return toPojo((Map<?, ?>) value, type);
        }
        // This throws IllegalArgumentException, where Firebase's mapper throws DatabaseException.
        throw new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + type.getName());
    }

    private static Object toPojo(Map<?, ?> map, Class<?> type) {
        Object pojo;
        try {
            // Only a public no-argument constructor is used here, while Firebase's mapper also
            // reaches a non-public one.
            pojo = type.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Class " + type.getName() + " has no public no-argument constructor", e);
        }
        // Children match only an exact setter or public field name. @PropertyName and @Exclude are
        // ignored, and a child left out gives no warning, while Firebase's mapper handles all of
        // these.
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String name = (String) e.getKey();
            try {
                Method setter = setter(type, name);
                if (setter != null) {
                    setter.invoke(pojo, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = type.getField(name);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(pojo, convert(e.getValue(), field.getType()));
                }
            } catch (NoSuchFieldException ignored) {
                // a child the class has no property for is left out
            } catch (IllegalArgumentException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalArgumentException("Could not set " + name + " of " + type.getName(), ex);
            }
        }
        return pojo;
    }

    private static Method setter(Class<?> type, String name) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(setterName) && m.getParameterTypes().length == 1) {
                return m;
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
