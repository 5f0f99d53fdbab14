/*
 * Activity base that hides the soft keyboard when the user taps outside a focused EditText.
 * dispatchTouchEvent first lets normal dispatch run. Then, only while an EditText holds focus, it
 * records the down point. On the up event a movement under 20 pixels counts as a tap and is tested
 * against the field's bounds. It keeps its own view cache, separate from BaseActivity's.
 */
package com.prirerio.mydiary.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prirerio.mydiary.util.KeyboardUtils;

import java.util.HashMap;

@SuppressLint("Registered")
public class KeyboardActivity extends BaseActivity {
  private float downX;
  private float downY;
  /**
   * A separate cache from BaseActivity's private one; lookups through this class fill only this
   * map.
   */
  private HashMap viewCache;

  private final void hideKeyboardIfOutside(EditText editText, MotionEvent event) {
    int[] location = new int[2];
    editText.getLocationOnScreen(location);
    // Converts the raw screen point into the field's parent coordinates so it can be compared with
    // getLeft and getRight. Example: a field at screen x 100 with left 40 and a tap at raw x 90
    // gives 90 + 40 - 100 = 30, which is below 40, so the tap is outside.
    float rawX = (event.getRawX() + editText.getLeft()) - location[0];
    float rawY = (event.getRawY() + editText.getTop()) - location[1];
    // The right edge is excluded and the bottom edge is included in the field's area.
    if ((rawX < editText.getLeft()) || (rawX >= editText.getRight()) || (rawY < editText.getTop()) || (rawY > editText.getBottom())) {
      editText.clearFocus();
      KeyboardUtils.KeyboardUtilsCompanion.hideKeyboard(this);
    }
  }

  @Override
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // super runs first, so the touch still reaches its target views before the keyboard check, and
    // its result is returned unchanged.
    boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
    View currentFocus = getCurrentFocus();
    if (currentFocus instanceof EditText) {
      switch (event.getActionMasked()) {
        // Other actions are ignored.
        case MotionEvent.ACTION_DOWN:
          this.downX = event.getX();
          this.downY = event.getY();
          break;
        case MotionEvent.ACTION_UP:
          // Distance is the sum of the x and y movement. Example: down at (10,10) and up at
          // (22,15) gives 12 + 5 = 17, which is under 20, so it counts as a tap.
          float x = event.getX();
          float y = event.getY();
          // Treat a short movement as a tap
          if (Math.abs(this.downX - x) + Math.abs(this.downY - y) < 20.0f) {
            hideKeyboardIfOutside((EditText) currentFocus, event);
            break;
          }
          break;
      }
    }
    return dispatchTouchEvent;
  }
}
