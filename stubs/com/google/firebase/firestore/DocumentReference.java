// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/** One document path. The write happens at once; the task completes on the main thread. */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        int slash = path.lastIndexOf('/');
        this.collectionPath = path.substring(0, slash);
        this.id = path.substring(slash + 1);
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(firestore, FirebaseFirestore.checkPath(collectionPath + "/" + id + "/" + path, true));
    }

    /** Replaces the whole document with the fields of data (a Map or an object). */
    public Task<Void> set(Object data) {
        return set(data, null);
    }

    /** With SetOptions.merge(), fields that data leaves out keep their stored values. */
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> fields = DocumentData.fieldsOf(data);
        FirebaseFirestore.write(collectionPath, id, fields, options != null && options.merge);
        return FirebaseFirestore.deliver(null, null);
    }

    /** Deleting a document that does not exist also succeeds. Subcollections are left alone. */
    public Task<Void> delete() {
        FirebaseFirestore.delete(collectionPath, id);
        return FirebaseFirestore.deliver(null, null);
    }
}
