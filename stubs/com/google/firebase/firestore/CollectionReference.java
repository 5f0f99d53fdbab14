// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import java.security.SecureRandom;

/** A collection: a query over all its documents, and the place to name new ones. */
public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(firestore, FirebaseFirestore.checkPath(collectionPath + "/" + path, false));
    }

    /** A reference with a new random 20-character id; nothing is stored until it is set. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }
}
