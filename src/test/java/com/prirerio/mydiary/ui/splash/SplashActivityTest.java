package com.prirerio.mydiary.ui.splash;

import static com.prirerio.mydiary.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.ui.auth.AuthActivity;
import com.prirerio.mydiary.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  @Before
  public void setUp() {
    TestSupport.reset();
  }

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
    TestSupport.signInNewUser();
    assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
  }

  @Test
  public void leavingEarlyStartsNothing() {
    ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    idleFor(1000);
    controller.pause().stop().destroy();
    idleFor(2000);
    assertNull(shadowOf(controller.get()).getNextStartedActivity());
  }
}
