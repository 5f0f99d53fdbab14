/*
 * Launch screen that waits two seconds and then routes the user. Without a Firebase user it opens
 * AuthActivity. Otherwise it may upload device and user info to Firestore and opens MainActivity,
 * finishing itself in both cases. The upload is throttled by a timestamp in shared preferences,
 * read by shouldUploadToday and written by saveLastOpenTime. The delayed Runnable is posted in
 * onCreate and removed in onDestroy.
 */
package com.prirerio.mydiary.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Device;
import com.prirerio.mydiary.model.User;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.ui.auth.AuthActivity;
import com.prirerio.mydiary.ui.main.MainActivity;
import com.prirerio.mydiary.util.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Calendar;
import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
    private HashMap viewCache;
    private FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final Handler handler = new Handler();
    /**
     * Reads the signed-in user when it runs rather than when the screen was created, so a change
     * during the delay is honored.
     */
    private final Runnable launchRunnable = new Runnable() {
        @Override
        public final void run() {
            FirebaseAuth instance = FirebaseAuth.getInstance();
            if (instance.getCurrentUser() == null) {
                Intent intent = new Intent(SplashActivity.this, AuthActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                return;
            }
            // The upload only queues an asynchronous Firestore write, so MainActivity opens
            // without waiting for it.
            SplashActivity.this.uploadUserInfoIfAllowed();
            SplashActivity.this.goToMainActivity();
        }
    };

    // Uploads the device and user info at most once a day.
    private void uploadUserInfoIfAllowed() {
        if (this.shouldUploadToday() && AppUtils.isNetworkAvailable(this)) {
            FirebaseUser currentUser = this.auth.getCurrentUser();
            if (currentUser != null) {
                String release = Build.VERSION.RELEASE;
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MANUFACTURER);
                builder.append(" ");
                builder.append(Build.MODEL);
                String model = builder.toString();
                Device device = new Device("Android", release, model, "1.0.1");
                String uid = currentUser.getUid();
                String email = currentUser.getEmail();
                if (email == null) {
                    throw new NullPointerException();
                }

                User user = new User(uid, email, device);
                // merge() overwrites only the fields User supplies and keeps any others already in
                // the users/{uid} document.
                Task<Void> task = this.firestore.collection("users").document(currentUser.getUid()).set(user, SetOptions.merge());
                // Listeners are bound to this activity, so Play services drops them once it stops,
                // and the activity finishes right after this call.
                task.addOnSuccessListener(this, UpdateSuccessListener.instance).addOnFailureListener(this, UpdateFailureListener.instance);
                // The timestamp is saved as soon as the write is queued, not on success, so a
                // failed write is not tried again until a day has passed.
                this.saveLastOpenTime();
            }
        } else {
            Log.d("SplashActivity", "Not allow update user info");
        }

    }

    private void goToMainActivity() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /**
     * Example: the last save was Monday 09:00. At Tuesday 08:59, now minus one day is Monday
     * 08:59, which is not later, so this returns false. At Tuesday 09:01 it returns true. The
     * default of 0 makes the first launch return true.
     */
    private boolean shouldUploadToday() {
        // The file and key must match saveLastOpenTime.
        SharedPreferences prefs = this.getSharedPreferences("app_share_preference", MODE_PRIVATE);
        long keyLastTimeOpen = prefs.getLong("key_last_time_open_app", 0L);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        return now.getTimeInMillis() > keyLastTimeOpen;
    }

    private void saveLastOpenTime() {
        SharedPreferences.Editor editor = this.getSharedPreferences("app_share_preference", MODE_PRIVATE).edit();
        Calendar calendar = Calendar.getInstance();
        editor.putLong("key_last_time_open_app", calendar.getTimeInMillis()).apply();
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        handler.postDelayed(launchRunnable, 2000L);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable stops a screen closed within the two seconds from
        // launching the next one.
        this.handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }
}
