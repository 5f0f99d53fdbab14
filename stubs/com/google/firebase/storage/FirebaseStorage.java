// Stand-in for Cloud Storage for Firebase: a small replacement of the server that keeps the
// bytes in files under <java.io.tmpdir>/storage-stand-in/<bucket host>/.
package com.google.firebase.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** One bucket, e.g. getInstance("gs://storage-bucket.example"). */
public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    private final File bucketDir;

    private FirebaseStorage(File bucketDir) {
        this.bucketDir = bucketDir;
    }

    public static synchronized FirebaseStorage getInstance(String url) {
        String host = url.replaceFirst("^gs://", "").replaceAll("/+$", "");
        if (host.isEmpty() || host.contains("/")) {
            throw new IllegalArgumentException("Bucket url must look like gs://bucket-name: " + url);
        }
        return INSTANCES.computeIfAbsent(host, h ->
                new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "storage-stand-in/" + h)));
    }

    /** The bucket root. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File fileFor(String path) {
        return new File(bucketDir, path);
    }
}
