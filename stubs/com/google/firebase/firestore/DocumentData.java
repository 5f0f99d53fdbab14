// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns objects into stored field trees and back (not a Firestore class).
 *
 * An object is read from its declared instance fields (static, transient and synthetic ones
 * skipped), so computed getters are not stored. Stored values are String, Boolean, Long (any whole
 * number), Double, List and Map<String, Object>. Reading back builds new objects: the no-argument
 * constructor, then each field present in the data set by reflection.
 */
final class DocumentData {
    private DocumentData() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> fieldsOf(Object data) {
        Object value = valueOf(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Document data must be a Map or an object with fields: " + data);
        }
        return (Map<String, Object>) value;
    }

    static Object valueOf(Object object) {
        if (object == null || object instanceof String || object instanceof Boolean) return object;
        if (object instanceof Double || object instanceof Float) return ((Number) object).doubleValue();
        if (object instanceof Number) return ((Number) object).longValue();
        if (object instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(String.valueOf(entry.getKey()), valueOf(entry.getValue()));
            }
            return map;
        }
        if (object instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) object) list.add(valueOf(item));
            return list;
        }
        // A java.util.Date is rejected here, where Firestore stores it as a timestamp.
        if (object.getClass().isArray() || object.getClass().getName().startsWith("java.")) {
            throw new IllegalArgumentException("Unsupported value type: " + object.getClass().getName());
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        try {
            // Every declared field is read here, private ones included; Firestore's own mapping
            // uses public getters and public fields, so stored fields can differ for private ones.
            for (Field field : fields(object.getClass())) {
                fields.put(field.getName(), valueOf(field.get(object)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot read " + object.getClass().getName(), e);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        T object;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName() + " (a no-argument constructor is needed)", e);
        }
        for (Field field : fields(type)) {
            if (!data.containsKey(field.getName())) continue;
            Object value = convert(data.get(field.getName()), field.getGenericType());
            if (value == null && field.getType().isPrimitive()) continue;
            try {
                field.set(object, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new RuntimeException("Cannot set " + type.getName() + "." + field.getName() + " to " + value, e);
            }
        }
        return object;
    }

    /** Converts a stored value to the given field type, always into new lists, maps and objects. */
    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Type type) {
        if (value == null) return null;
        if (type instanceof WildcardType) return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Type rawType = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        Class<?> raw = rawType instanceof Class ? (Class<?>) rawType : Object.class;
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(convert(item, arguments != null ? arguments[0] : Object.class));
            return list;
        }
        if (value instanceof Map) {
            if (raw != Object.class && !Map.class.isAssignableFrom(raw)) {
                return toObject((Map<String, Object>) value, raw);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), arguments != null ? arguments[1] : Object.class));
            }
            return map;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // A stored double, or a long beyond int range, is cut down silently here; Firestore's
            // mapping throws when a value cannot become an int.
            if (raw == int.class || raw == Integer.class) return number.intValue();
            if (raw == long.class || raw == Long.class) return number.longValue();
            if (raw == double.class || raw == Double.class) return number.doubleValue();
            if (raw == float.class || raw == Float.class) return number.floatValue();
        }
        return value;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    /** Order of stored values: null, booleans, numbers (compared numerically), strings, lists, maps. */
    static int compare(Object a, Object b) {
        int byKind = Integer.compare(kind(a), kind(b));
        if (byKind != 0) return byKind;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Double.compare puts NaN above every other number here; Firestore orders NaN before all
        // other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Two lists or two maps always compare equal here; Firestore orders arrays element by
        // element and maps by their entries.
        return 0;
    }

    static boolean sameKind(Object a, Object b) {
        return a != null && kind(a) == kind(b);
    }

    private static int kind(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        if (value instanceof List) return 4;
        return 5;
    }
}
