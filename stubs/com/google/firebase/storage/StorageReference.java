// Stand-in for Cloud Storage for Firebase: a small replacement of the server that keeps the
// bytes in files under <java.io.tmpdir>/storage-stand-in/<bucket host>/.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A path in a bucket. Each operation touches the file at once; its task completes on the main
 * thread, as the real client delivers results.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, joined);
    }

    /** The last path segment; empty for the bucket root. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes the bytes to this path, replacing what was there. Uploads never pause. */
    public UploadTask putBytes(byte[] bytes) {
        File file = storage.fileFor(path);
        Exception error = null;
        try {
            if (path.isEmpty()) throw new IOException("Cannot upload to the bucket root");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            error = e;
        }
        return new UploadTask(deliver(new UploadTask.TaskSnapshot(this), error));
    }

    /** A file: Uri of the stored file; fails when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File file = storage.fileFor(path);
        if (path.isEmpty() || !file.isFile()) return deliver(null, notFound());
        return deliver(Uri.fromFile(file), null);
    }

    /** Fails when nothing is stored at this path. */
    public Task<Void> delete() {
        File file = storage.fileFor(path);
        if (path.isEmpty() || !file.isFile() || !file.delete()) return deliver(null, notFound());
        return deliver(null, null);
    }

    private FileNotFoundException notFound() {
        return new FileNotFoundException("Object does not exist at location: " + path);
    }

    private static <T> Task<T> deliver(T result, Exception error) {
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
