/*
 * Checks the main screen's tabs, its drawer and the screens it opens, and the forced-update dialog
 * that depends on Firebase Remote Config. setUp turns on Robolectric's activity check and
 * registers only a browser for WEB. A test that expects the store app to open registers a handler
 * for MARKET with answer(). Started screens are read back from the intents Robolectric records
 * rather than run.
 */
package com.prirerio.mydiary.ui.main;

import static com.prirerio.mydiary.TestSupport.idle;
import static com.prirerio.mydiary.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.ui.contact.ContactForSupportActivity;
import com.prirerio.mydiary.ui.diary.create.CreateDiaryActivity;
import com.prirerio.mydiary.ui.main.calendar.CalendarFragment;
import com.prirerio.mydiary.ui.main.diary.TimelineFragment;
import com.prirerio.mydiary.ui.main.photo.PhotoFragment;
import com.prirerio.mydiary.ui.setting.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Handled only where a test registers it; in the update test it has no handler, and the link
   * opened is WEB.
   */
  private static final String MARKET = "market://details?id=com.prirerio.mydiary";
  private static final String WEB = "https://play.google.com/store/apps/details?id=com.prirerio.mydiary";

  private FirebaseUser user;

  @Before
  public void setUp() {
    TestSupport.reset();
    user = TestSupport.signInNewUser();
    // startActivity throws ActivityNotFoundException for an intent no activity answers; a browser answers WEB.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    answer(WEB, "com.android.browser");
  }

  /**
   * Registers a resolving activity named after the package for a VIEW intent on uri, so starting
   * such an intent succeeds and is recorded.
   */
  private static void answer(String uri, String packageName) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
  }

  /** The drawer slides as it is drawn, and Robolectric does not draw: draw it once the slide's time is up. */
  private static void slide(DrawerLayout drawer) {
    // 1000 ms covers the slide; drawing the root onto a bitmap of the drawer's size runs the draw
    // pass, and idle() then runs whatever that pass posted.
    idleFor(1000);
    drawer.getRootView().draw(new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888)));
    idle();
  }

  private static Intent nextStarted(MainActivity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void selectDrawerItem(MainActivity activity, int id) {
    NavigationView navigation = activity.findViewById(R.id.navigationView);
    // Fires the menu item as a tap would, then waits 200 ms for posted work before the started
    // intent is read.
    navigation.getMenu().performIdentifierAction(id, 0);
    idleFor(200);
  }

  @Test
  public void mainScreenShowsTabsAndDrawerAndOpensScreens() {
    answer(MARKET, "com.android.vending");
    // idle() after setup lets asynchronous startup work finish before the views are checked.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();

    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    // Icons are compared by the resource each drawable was created from, in tab order.
    int[] icons = {R.drawable.ic_tab_timeline, R.drawable.ic_tab_calendar, R.drawable.ic_tab_photo};
    assertEquals(3, tabs.getTabCount());
    for (int i = 0; i < 3; i++) {
      assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
    }
    List<Class<?>> pages = new ArrayList<>();
    // The fragment manager's order must match the tabs: timeline, calendar, photo.
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      pages.add(fragment.getClass());
    }
    assertEquals(Arrays.asList(TimelineFragment.class, CalendarFragment.class, PhotoFragment.class), pages);

    NavigationView navigation = activity.findViewById(R.id.navigationView);
    // The drawer header shows the signed-in user's email and the version string.
    assertEquals(user.getEmail(), ((TextView) navigation.getHeaderView(0).findViewById(R.id.tvEmail)).getText().toString());
    assertEquals("Version 1.0.1", ((TextView) navigation.getHeaderView(0).findViewById(R.id.tvAppVersion)).getText().toString());

    DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
    activity.findViewById(R.id.btnMenu).performClick();
    slide(drawer);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    // Back while the drawer is open closes the drawer and does not finish the activity.
    activity.onBackPressed();
    slide(drawer);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(activity.isFinishing());

    activity.findViewById(R.id.btnAdd).performClick();
    assertEquals(CreateDiaryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    selectDrawerItem(activity, R.id.navContactForHelp);
    assertEquals(ContactForSupportActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    selectDrawerItem(activity, R.id.navSettings);
    assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    selectDrawerItem(activity, R.id.navReviewApp);
    // Review opens the store app link because a handler for it is registered in this test.
    assertEquals(MARKET, nextStarted(activity).getDataString());
  }

  @Test
  public void onlyNewerRemoteVersionShowsUpdateDialogOnResume() {
    // serverValues and fetchFailure are static, so each value set here holds for later resumes
    // until changed; the header shows version 1.0.1.
    FirebaseRemoteConfig.serverValues.put("app_version_for_force_update", "1.0.1");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    // An equal remote version shows no dialog.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    FirebaseRemoteConfig.serverValues.put("app_version_for_force_update", "1.0.0");
    // Each pause and resume runs the check again; the older remote version 1.0.0 shows nothing.
    controller.pause().resume();
    idle();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    FirebaseRemoteConfig.serverValues.put("app_version_for_force_update", "1.0.2");
    // A newer version whose fetch fails shows nothing, so a failed fetch is not taken as an
    // update.
    FirebaseRemoteConfig.fetchFailure = new Exception("offline");
    controller.pause().resume();
    idle();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    FirebaseRemoteConfig.fetchFailure = null;
    // With a successful fetch, 1.0.2 is newer than 1.0.1, so the dialog shows and cannot be
    // cancelled; its button opens WEB because no handler for MARKET is registered here.
    controller.pause().resume();
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertFalse(shadowOf(dialog).isCancelable());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(WEB, nextStarted(controller.get()).getDataString());
  }
}
