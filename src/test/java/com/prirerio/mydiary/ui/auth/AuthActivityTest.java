/*
 * Drives the login form, where one button creates an account for an unknown e-mail and signs in a
 * known one. Each test resets sign-in and network state before building a fresh screen, and submit
 * idles the main looper so the auth task and its callbacks finish before anything is checked.
 */
package com.prirerio.mydiary.ui.auth;

import static com.prirerio.mydiary.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
  private AuthActivity activity;

  @Before
  public void setUp() {
    // Reset must come before the screen is built, so it starts signed out and online.
    TestSupport.reset();
    activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
  }

  private void submit(String email, String password) {
    ((EditText) activity.findViewById(R.id.editInputEmail)).setText(email);
    ((EditText) activity.findViewById(R.id.editInputPassword)).setText(password);
    activity.findViewById(R.id.btnLogin).performClick();
    idle();
  }

  /**
   * Returns the newest alert dialog's message, so a submit that shows no dialog would still report
   * the previous one.
   */
  private String dialogMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private String startedScreen() {
    // Takes the started intent off the queue and fails with a null pointer if nothing was started.
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void newEmailCreatesAccountAndOpensMainScreen() {
    String email = "new-" + UUID.randomUUID() + "@example.com";
    ((EditText) activity.findViewById(R.id.editInputEmail)).setText(email);
    ((EditText) activity.findViewById(R.id.editInputPassword)).setText(TestSupport.PASSWORD);
    // Clicked without idling, so the next checks see the in-flight state: inputs and button
    // disabled, progress shown.
    activity.findViewById(R.id.btnLogin).performClick();
    assertFalse(activity.findViewById(R.id.editInputEmail).isEnabled());
    assertFalse(activity.findViewById(R.id.editInputPassword).isEnabled());
    assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

    idle();
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    assertEquals(email, user.getEmail());
    TestSupport.assertUserSaved(user);
    assertEquals(MainActivity.class.getName(), startedScreen());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void invalidInputOrNoNetworkShowsMessageAndSendsNothing() {
    // The third password has seven letters inside spaces; the length check counts it as under
    // eight, so the spaces are not counted.
    String[][] cases = {
        {"", "password1", activity.getString(R.string.msg_please_input_email)},
        {"a@example.com", "", activity.getString(R.string.msg_please_input_password)},
        {"a@example.com", "  abcdefg  ", activity.getString(R.string.msg_password_is_at_least_8_character)},
    };
    for (String[] c : cases) {
      submit(c[0], c[1]);
      assertEquals(c[2], dialogMessage());
      // The button is enabled again after each rejected submit, so the next case can click it.
      assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
    }
    TestSupport.setOnline(false);
    // Valid input while offline still stops before any account is made or screen started.
    submit("a@example.com", "abcdefgh");
    assertEquals(activity.getString(R.string.msg_no_network_connection), dialogMessage());
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertNull(shadowOf(activity).getNextStartedActivity());

    TestSupport.setOnline(true);
    // Spaces around eight letters are accepted once back online.
    submit("a@example.com", " abcdefgh ");
    assertEquals("a@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
  }

  @Test
  public void knownEmailSignsInWithSamePasswordAndWrongPasswordShowsError() {
    FirebaseUser known = TestSupport.signInNewUser();
    // Signed out so the form meets an e-mail that already has an account.
    FirebaseAuth.getInstance().signOut();

    submit(known.getEmail(), "wrong-password");
    // The message is compared as plain text, not as a string resource.
    assertEquals("The password is wrong.", dialogMessage());
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
    assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

    submit(known.getEmail(), TestSupport.PASSWORD);
    assertEquals(known.getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    assertEquals(MainActivity.class.getName(), startedScreen());
  }
}
