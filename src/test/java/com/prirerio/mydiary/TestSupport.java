package com.prirerio.mydiary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.UUID;

/** Shared steps of the tests: the stand-ins keep their state in statics, so each test starts clean. */
public final class TestSupport {
  public static final String PASSWORD = "password1";

  private TestSupport() {
  }

  /** Signs out and clears the remote config's server side. */
  public static void reset() {
    FirebaseAuth.getInstance().signOut();
    FirebaseRemoteConfig.serverValues.clear();
    FirebaseRemoteConfig.fetchFailure = null;
    setOnline(true);
  }

  /** A new account with a unique e-mail, signed in. */
  public static FirebaseUser signInNewUser() {
    String email = "user-" + UUID.randomUUID() + "@example.com";
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
    idle();
    return FirebaseAuth.getInstance().getCurrentUser();
  }

  public static void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED) : null);
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
