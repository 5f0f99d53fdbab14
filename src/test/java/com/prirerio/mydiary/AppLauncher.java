/*
 * Builds the splash screen, lets two seconds of main-looper time pass, then reads the intent the
 * splash started and builds that activity with the same intent, so the printed screen gets the
 * extras a real launch would. The view tree under the content frame is printed depth first, one
 * line per view with its class, id name, text, hint and a hidden mark, each level indented two
 * more spaces.
 */
package com.prirerio.mydiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirerio.mydiary.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its Android host, and prints the screen the splash leads to.
 * Not a test: surefire's default includes don't match this name. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Advances the looper's clock rather than waiting in real time; if the splash starts nothing
    // within two seconds, next is null and the following line fails.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Intent next = shadowOf(splash).getNextStartedActivity();
    Class<? extends Activity> screenClass =
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Started " + screenClass.getSimpleName() + ":");
    print(screen.findViewById(android.R.id.content), "");
  }

  private static void print(View view, String indent) {
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        // Ids with no resource entry, such as ones made at run time, throw here and print as their
        // number instead.
        line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (Resources.NotFoundException e) {
        line.append(" #").append(view.getId());
      }
    }
    if (view instanceof TextView) {
      line.append(" \"").append(((TextView) view).getText()).append('"');
      if (view instanceof EditText) {
        line.append(" hint \"").append(((EditText) view).getHint()).append('"');
      }
    }
    // Both INVISIBLE and GONE print as hidden.
    if (view.getVisibility() != View.VISIBLE) {
      line.append(" (hidden)");
    }
    System.out.println(line);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
