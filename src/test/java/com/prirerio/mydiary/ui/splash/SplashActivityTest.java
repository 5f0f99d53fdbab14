/*
 * Robolectric tests of the splash screen, which after a delay opens the sign-in screen or the main
 * screen depending on whether a user is signed in. When online, and when no earlier write lies
 * within a day, it stores the user's record in Firestore and saves the time in shared preferences.
 * Leaving the screen early must start nothing.
 */
package com.prirerio.mydiary.ui.splash;

import static com.prirerio.mydiary.TestSupport.idleFor;
import static com.prirerio.mydiary.TestSupport.storedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.ui.auth.AuthActivity;
import com.prirerio.mydiary.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  @Before
  public void setUp() {
    TestSupport.reset();
  }

  /**
   * Milliseconds in an hour, 60 × 60 × 1000 = 3,600,000.
   */
  private static final long HOUR = 3_600_000L;

  /**
   * Advances the looper clock 2000 ms, enough for the splash to start its next screen in these
   * tests, and returns that screen's intent.
   */
  private Intent startedAfterSplash() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    idleFor(2000);
    return shadowOf(splash).getNextStartedActivity();
  }

  @Test
  public void signedOutLeadsToSignIn() {
    assertEquals(AuthActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
  }

  @Test
  public void signedInLeadsToMainScreen() {
    FirebaseUser user = TestSupport.signInNewUser();
    assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    TestSupport.assertUserSaved(user);
  }

  @Test
  public void userInfoIsWrittenAtMostOnceADayAndOnlyOnline() {
    String uid = TestSupport.signInNewUser().getUid();
    SharedPreferences prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("app_share_preference", 0);
    TestSupport.setOnline(false);
    startedAfterSplash();
    assertNull(storedUser(uid));
    assertFalse(prefs.contains("key_last_time_open_app"));

    TestSupport.setOnline(true);
    startedAfterSplash();
    assertNotNull(storedUser(uid));
    // The stored time must be within the last minute, so it is the time of this open.
    assertTrue(prefs.getLong("key_last_time_open_app", 0) > System.currentTimeMillis() - 60_000);

    FirebaseFirestore.getInstance().collection("users").document(uid).delete();
    // With the record deleted and the last write dated 23 hours back, a new open writes nothing.
    prefs.edit().putLong("key_last_time_open_app", System.currentTimeMillis() - 23 * HOUR).commit();
    startedAfterSplash();
    assertNull(storedUser(uid));

    // At 25 hours the day has passed, and the record is written again.
    prefs.edit().putLong("key_last_time_open_app", System.currentTimeMillis() - 25 * HOUR).commit();
    startedAfterSplash();
    assertNotNull(storedUser(uid));
  }

  @Test
  public void leavingEarlyStartsNothing() {
    ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    // The screen is left after 1000 ms and the clock runs 2000 ms more, past the 2000 ms that
    // starts the next screen above, yet nothing starts.
    idleFor(1000);
    controller.pause().stop().destroy();
    idleFor(2000);
    assertNull(shadowOf(controller.get()).getNextStartedActivity());
  }
}
