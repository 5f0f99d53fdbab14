// Stand-in for Cloud Storage for Firebase: a small replacement of the server that keeps the
// bytes in files under <java.io.tmpdir>/storage-stand-in/<bucket host>/.
package com.google.firebase.storage;

/** Called when a transfer pauses (never, in this stand-in). */
public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
