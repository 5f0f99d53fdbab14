/*
 * Stateless failure callback for the splash screen's user-info write; it only logs a debug line
 * tagged SplashActivity.
 */
package com.prirerio.mydiary.ui.splash;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

final class UpdateFailureListener implements OnFailureListener {
    public static final UpdateFailureListener instance = new UpdateFailureListener();

    @Override
    public final void onFailure(Exception e) {
        Log.d("SplashActivity", "Update user info fail");
    }
}
