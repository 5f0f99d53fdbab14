/*
 * Logs at debug level the file name of a diary photo whose storage deletion failed; the exception
 * itself is not logged, and each photo gets its own instance.
 */
package com.prirerio.mydiary.ui.diary.list;

import android.util.Log;

import com.prirerio.mydiary.model.Photo;
import com.google.android.gms.tasks.OnFailureListener;

final class PhotoDeleteFailureListener implements OnFailureListener {
    final Photo photo;

    PhotoDeleteFailureListener(Photo photo) {
        this.photo = photo;
    }

    @Override
    public final void onFailure(Exception it) {
        Log.d("ListDiaryActivity", "Delete file " + photo.getFileName() + " fail");
    }
}
