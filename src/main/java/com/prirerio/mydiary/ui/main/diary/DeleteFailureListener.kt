/*
 * Shared failure callback for a document delete task; it only logs the exception as a warning
 * under the timeline tag.
 */
package com.prirerio.mydiary.ui.main.diary

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal val DeleteFailureListener = object : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.w(TimelineFragment.TAG, "Error deleting document", exception)
    }

}
