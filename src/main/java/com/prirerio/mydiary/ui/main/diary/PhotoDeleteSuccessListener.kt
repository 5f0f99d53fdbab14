/*
 * Success callback bound to one photo, logging that photo's file name once its storage delete task
 * succeeds.
 */
package com.prirerio.mydiary.ui.main.diary

import android.util.Log
import com.prirerio.mydiary.model.Photo
import com.google.android.gms.tasks.OnSuccessListener

internal class PhotoDeleteSuccessListener(private val photo: Photo) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.d(TimelineFragment.TAG, "Delete file ${photo.fileName} successfully")
    }

}
