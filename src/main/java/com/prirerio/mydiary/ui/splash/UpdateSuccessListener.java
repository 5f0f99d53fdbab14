/*
 * Stateless success callback for the splash screen's user-info write, shared through instance; it
 * only logs a debug line tagged SplashActivity.
 */
package com.prirerio.mydiary.ui.splash;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

final class UpdateSuccessListener implements OnSuccessListener<Void> {
    public static final UpdateSuccessListener instance = new UpdateSuccessListener();

    @Override
    public final void onSuccess(Void aVoid) {
        Log.d("SplashActivity", "Update user info successfully");
    }
}
