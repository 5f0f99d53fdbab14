// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The documents a query returned, in query order. */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    /** New objects built from the stored fields, so changing them does not change the store. */
    public <T> List<T> toObjects(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            result.add(DocumentData.toObject(document.data, type));
        }
        return result;
    }
}
