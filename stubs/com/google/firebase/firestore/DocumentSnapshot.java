// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import java.util.Map;

/** A document as it was when read: its id and its fields. */
public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }
}
