package com.prirerio.mydiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;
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

  /** The users/{uid} document as stored, or null when there is none. */
  public static StoredUser storedUser(String uid) {
    Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users").get();
    idle();
    List<DocumentSnapshot> documents = task.getResult().getDocuments();
    for (int i = 0; i < documents.size(); i++) {
      if (documents.get(i).getId().equals(uid)) {
        return task.getResult().toObjects(StoredUser.class).get(i);
      }
    }
    return null;
  }

  /** Checks users/{uid} holds the user and this device, as the app writes it. */
  public static void assertUserSaved(FirebaseUser user) {
    StoredUser stored = storedUser(user.getUid());
    assertEquals(user.getUid(), stored.uid);
    assertEquals(user.getEmail(), stored.email);
    assertEquals("Android", stored.device.get("deviceType"));
    assertEquals(Build.VERSION.RELEASE, stored.device.get("osVersion"));
    assertEquals(Build.MANUFACTURER + " " + Build.MODEL, stored.device.get("deviceName"));
    assertEquals("1.0.1", stored.device.get("appVersion"));
  }

  /** The fields of a users/{uid} document (the app's User has no no-argument constructor to read into). */
  public static final class StoredUser {
    public String uid;
    public String email;
    public Map<String, String> device;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
