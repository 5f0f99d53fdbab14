/*
 * Opens the support screen from the main screen's navigation menu, then taps its contact button
 * twice: once with no app able to take the e-mail intent, once with a registered mail app,
 * checking the toast, the mailto address, the subject and the body's account and version details.
 */
package com.prirerio.mydiary.ui.contact;

import static com.prirerio.mydiary.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.design.widget.NavigationView;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactForSupportActivityTest {
  @Before
  public void setUp() {
    TestSupport.reset();
  }

  @Test
  public void opensAnEmailToSupport() {
    String email = TestSupport.signInNewUser().getEmail();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((NavigationView) main.findViewById(R.id.navigationView)).getMenu()
        .performIdentifierAction(R.id.navContactForHelp, 0);
    // Lets 200 ms of main-looper time pass after the menu action runs, so the started intent is
    // recorded before it is read.
    idleFor(200);
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(ContactForSupportActivity.class.getName(), started.getComponent().getClassName());
    // Built with the intent the main screen started, as Android would deliver it.
    ContactForSupportActivity activity =
        Robolectric.buildActivity(ContactForSupportActivity.class, started).setup().get();

    // No app takes the intent: startActivity throws, and the toast shows.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    // With checkActivities(true) set above, an intent nothing resolves throws
    // ActivityNotFoundException, so the click ends in the toast.
    activity.findViewById(R.id.btnContact).performClick();
    assertEquals(activity.getString(R.string.msg_cannot_open_email_app), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // An e-mail app takes it.
    ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
    // The filter matches SENDTO with the mailto scheme; CATEGORY_DEFAULT is needed because intents
    // passed to startActivity are resolved as if they carry it.
    IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("mailto");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
    // Clears the earlier toast, so the null check shows this click made none.
    ShadowToast.reset();
    activity.findViewById(R.id.btnContact).performClick();
    assertNull(ShadowToast.getTextOfLatestToast());
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sent.getAction());
    assertEquals("mailto:" + activity.getString(R.string.contact_mail_address), sent.getDataString());
    assertEquals(activity.getString(R.string.contact_mail_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = sent.getStringExtra(Intent.EXTRA_TEXT);
    // The e-mail of the user signed in at the start must appear in the body.
    assertTrue(body, body.contains(email));
    assertTrue(body, body.contains("(version)1.0.1 (build)2"));
    assertTrue(body, body.contains("Android " + Build.VERSION.RELEASE));

    activity.findViewById(R.id.btnBack).performClick();
    assertTrue(activity.isFinishing());
  }
}
