/*
 * Shared success callback for a document delete task; it ignores the empty result and only writes
 * a debug line under the timeline tag.
 */
package com.prirerio.mydiary.ui.main.diary

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal val DeleteSuccessListener = object : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.d(TimelineFragment.TAG, "DocumentSnapshot successfully deleted!")
    }

}
