// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Entry point. Every instance shares one static store: collection path -> (document id -> fields),
 * where fields is a Map<String, Object> tree of String, Boolean, Long, Double, List and Map values.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final Map<String, TreeMap<String, Map<String, Object>>> STORE = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, checkPath(path, true));
    }

    /** Trims slashes, and checks a collection path has an odd number of segments, a document path an even one. */
    static String checkPath(String path, boolean collection) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        String[] segments = trimmed.split("/+");
        if (trimmed.isEmpty() || (segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document") + " path: " + path);
        }
        return String.join("/", segments);
    }

    static synchronized void write(String collectionPath, String id, Map<String, Object> data, boolean merge) {
        TreeMap<String, Map<String, Object>> documents = STORE.computeIfAbsent(collectionPath, k -> new TreeMap<>());
        Map<String, Object> old = documents.get(id);
        documents.put(id, merge && old != null ? merged(old, data) : data);
    }

    static synchronized void delete(String collectionPath, String id) {
        TreeMap<String, Map<String, Object>> documents = STORE.get(collectionPath);
        if (documents != null) documents.remove(id);
    }

    /** The documents of a collection in id order. Stored trees are never changed in place, so they can be shared. */
    static synchronized List<DocumentSnapshot> read(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        TreeMap<String, Map<String, Object>> documents = STORE.get(collectionPath);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                result.add(new DocumentSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    /** Fields of data replace those of old; where both hold a map, the maps are merged the same way. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merged(Map<String, Object> old, Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object before = result.get(entry.getKey());
            Object value = entry.getValue();
            if (before instanceof Map && value instanceof Map) {
                value = merged((Map<String, Object>) before, (Map<String, Object>) value);
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }

    /** Completes a task on the main thread, as the real client delivers results. */
    static <T> Task<T> deliver(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                source.setResult(result);
            } else {
                source.setException(error);
            }
        });
        return source.getTask();
    }
}
