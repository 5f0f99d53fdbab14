/*
 * Robolectric test of the password-reset screen, reached from the change-password screen's forgot
 * link. It checks that the screen names the signed-in user's email and shows a no-network alert
 * when offline. Online, the send button must stay disabled until the email request finishes and a
 * sent alert appears.
 */
package com.prirerio.mydiary.ui.setting;

import static com.prirerio.mydiary.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
  @Before
  public void setUp() {
    // Only a reset happens here; the test signs in itself because it needs the new user's email.
    TestSupport.reset();
  }

  private String latestMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void sendsTheResetEmail() {
    String email = TestSupport.signInNewUser().getEmail();
    ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    change.findViewById(R.id.btnForgotPassword).performClick();
    Intent intent = shadowOf(change).getNextStartedActivity();
    assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
    ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
    assertTrue(((TextView) activity.findViewById(R.id.tvDescription)).getText().toString().contains(email));
    Button send = activity.findViewById(R.id.btnSend);

    // Offline, the screen alerts at once without waiting on a request.
    TestSupport.setOnline(false);
    send.performClick();
    assertEquals(activity.getString(R.string.msg_no_network_connection), latestMessage());

    TestSupport.setOnline(true);
    send.performClick();
    // The button is disabled while the request is pending, which blocks a second send until idle
    // lets it finish.
    assertFalse(send.isEnabled());
    idle();
    assertEquals(activity.getString(R.string.setting_sent_email), latestMessage());
    assertTrue(send.isEnabled());

    activity.findViewById(R.id.btnBack).performClick();
    assertTrue(activity.isFinishing());
  }
}
