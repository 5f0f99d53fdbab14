/*
 * Robolectric tests of the change-password screen, run against the signed-in test user. Helpers
 * open the screen, fill its three fields and press save, read the latest alert, and check a
 * password by signing out and back in. The tests cover a successful change, the order of the input
 * checks with their messages, and a wrong old password. That includes a wrong old password whose
 * answer arrives after the screen is gone.
 */
package com.prirerio.mydiary.ui.setting;

import static com.prirerio.mydiary.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
  /**
   * Twelve characters, past the eight-character minimum that the length check asks for.
   */
  private static final String NEW_PASSWORD = "newpassword2";
  /**
   * Set by openFromSettings or by each test before save or assertMessageAndCleared is used.
   */
  private ChangePasswordActivity activity;

  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.signInNewUser();
  }

  /**
   * Reaches the screen the way a user does, through the settings row, then checks that the
   * settings back button closes that screen.
   */
  private void openFromSettings() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    settings.findViewById(R.id.tvChangePassword).performClick();
    Intent intent = shadowOf(settings).getNextStartedActivity();
    assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
    activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    settings.findViewById(R.id.btnBack).performClick();
    assertTrue(settings.isFinishing());
  }

  private void save(String old, String password, String again) {
    ((EditText) activity.findViewById(R.id.edtOldPassword)).setText(old);
    ((EditText) activity.findViewById(R.id.edtNewPassword)).setText(password);
    ((EditText) activity.findViewById(R.id.edtNewPasswordAgain)).setText(again);
    activity.findViewById(R.id.btnSave).performClick();
  }

  /** Asserts the latest dialog's message and that all three fields were cleared. */
  private void assertMessageAndCleared(int message) {
    // Every outcome, success or failure, ends in an alert and empty fields, so this check is
    // shared.
    assertEquals(activity.getString(message),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    for (int id : new int[] {R.id.edtOldPassword, R.id.edtNewPassword, R.id.edtNewPasswordAgain}) {
      assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
    }
  }

  /**
   * Signs out, then signs in with the current user's email and the given password. A failed
   * attempt leaves no user signed in, so a later call would have no email to read; the tests call
   * it with the failing password last.
   */
  private boolean signsIn(String password) {
    FirebaseAuth auth = FirebaseAuth.getInstance();
    String email = auth.getCurrentUser().getEmail();
    auth.signOut();
    Task<?> task = auth.signInWithEmailAndPassword(email, password);
    idle();
    return task.isSuccessful();
  }

  @Test
  public void changesThePassword() {
    openFromSettings();
    save(TestSupport.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
    // Before idle the request is still pending, so the overlay and progress bar cover the screen.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.viewOverlay).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

    idle();
    assertMessageAndCleared(R.string.msg_password_is_updated);
    assertEquals(View.GONE, activity.findViewById(R.id.viewOverlay).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    assertTrue(signsIn(NEW_PASSWORD));
    assertFalse(signsIn(TestSupport.PASSWORD));

    activity.findViewById(R.id.btnBack).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void checksRunInOrderAndClearTheFields() {
    activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    // The screen is offline, so the last save can only fail at the network check and nothing
    // reaches the server.
    TestSupport.setOnline(false);
    // Each save fails one check further along: empty old password first, then "short" at five
    // characters, then fields that differ, then the network.
    save("", "short", "other");
    assertMessageAndCleared(R.string.msg_old_password_empty);
    save(TestSupport.PASSWORD, "short", "other");
    assertMessageAndCleared(R.string.msg_password_is_at_least_8_character);
    save(TestSupport.PASSWORD, NEW_PASSWORD, "other");
    assertMessageAndCleared(R.string.msg_password_is_not_match);
    save(TestSupport.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
    assertMessageAndCleared(R.string.msg_no_network_connection);
    assertEquals(View.GONE, activity.findViewById(R.id.viewOverlay).getVisibility());
  }

  @Test
  public void wrongOldPasswordKeepsThePassword() {
    activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    save("wrongpassword", NEW_PASSWORD, NEW_PASSWORD);
    idle();
    assertMessageAndCleared(R.string.msg_old_password_invalid);
    assertEquals(View.GONE, activity.findViewById(R.id.viewOverlay).getVisibility());
    assertTrue(signsIn(TestSupport.PASSWORD));

    // Left while the check runs: its failure shows nothing on the closed screen.
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    ActivityController<ChangePasswordActivity> left = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
    activity = left.get();
    save("wrongpassword", NEW_PASSWORD, NEW_PASSWORD);
    // The screen is destroyed before idle, so the server's rejection arrives for a screen that no
    // longer exists.
    left.pause().stop().destroy();
    idle();
    assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
  }
}
