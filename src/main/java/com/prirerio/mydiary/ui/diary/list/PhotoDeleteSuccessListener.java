/*
 * Logs at debug level the file name of a diary photo whose storage deletion succeeded; each photo
 * gets its own instance, so every message names its file.
 */
package com.prirerio.mydiary.ui.diary.list;

import android.util.Log;

import com.prirerio.mydiary.model.Photo;
import com.google.android.gms.tasks.OnSuccessListener;

final class PhotoDeleteSuccessListener implements OnSuccessListener<Void> {
    final Photo photo;

    PhotoDeleteSuccessListener(Photo photo) {
        this.photo = photo;
    }

    @Override
    public final void onSuccess(Void it) {
        Log.d("ListDiaryActivity", "Delete file " + photo.getFileName() + " successfully");
    }
}
