/*
 * Logs a warning, with the exception, when deleting a diary's Firestore document fails; it keeps
 * no state, so one shared instance serves every deletion.
 */
package com.prirerio.mydiary.ui.diary.list;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

final class DeleteFailureListener implements OnFailureListener {
    public static final DeleteFailureListener INSTANCE = new DeleteFailureListener();

    DeleteFailureListener() {
    }

    @Override
    public final void onFailure(Exception e) {
        Log.w("ListDiaryActivity", "Error deleting document", e);
    }
}
