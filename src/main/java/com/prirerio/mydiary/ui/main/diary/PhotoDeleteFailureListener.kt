/*
 * Failure callback bound to one photo, so the debug line can name that photo's file; the exception
 * itself is not logged.
 */
package com.prirerio.mydiary.ui.main.diary

import android.util.Log
import com.prirerio.mydiary.model.Photo
import com.google.android.gms.tasks.OnFailureListener

internal class PhotoDeleteFailureListener(private val photo: Photo) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.d(TimelineFragment.TAG, "Delete file ${photo.fileName} fail")
    }
}
