/*
 * Logs a debug message when deleting a diary's Firestore document succeeds; it keeps no state, so
 * one shared instance is registered for every deletion.
 */
package com.prirerio.mydiary.ui.diary.list;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

final class DeleteSuccessListener implements OnSuccessListener<Void> {

    public static final DeleteSuccessListener INSTANCE = new DeleteSuccessListener();

    DeleteSuccessListener() {
    }

    @Override
    public final void onSuccess(Void it) {
        Log.d("ListDiaryActivity", "DocumentSnapshot successfully deleted!");
    }
}
