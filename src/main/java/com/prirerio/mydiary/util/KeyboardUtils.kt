/*
 * Helpers for the soft keyboard: one hides it from an activity's window, the other reports whether
 * it is open. Visibility is worked out on each layout pass by comparing the root view's height
 * with the visible window frame. The result is passed to a KeyboardVisibilityListener.
 */
package com.prirerio.mydiary.util

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Keyboard-related utility methods
 */
class KeyboardUtils {

    interface KeyboardVisibilityListener {
        /**
         * This has an empty default body, so implementers need only override onKeyboardHidden.
         */
        fun onKeyboardShown() {}
        fun onKeyboardHidden()
    }

    companion object KeyboardUtilsCompanion {

        fun hideKeyboard(activity: Activity) {
            // Nothing to hide without a window
            if (activity.window == null) return

            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // The decor view's token identifies the window whose keyboard is hidden.
            inputMethodManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }

        fun setKeyboardVisibilityListener(activityRootView: View, listener: KeyboardVisibilityListener) {
            // This runs on every layout pass, so the listener can receive the same state many
            // times in a row.
            activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    val r = Rect()
                    //r will be populated with the coordinates of your view that area still visible.
                    activityRootView.getWindowVisibleDisplayFrame(r);

                    // Example: a root view 1920 px tall with a visible frame 1100 px tall gives a
                    // difference of 820 px.
                    val heightDiff = activityRootView.rootView.height - (r.bottom - r.top)
                    val res = activityRootView.resources
                    val minKeyboardHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, res.displayMetrics)
                    val keyboardHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        // The threshold is 50dp, or 98dp from Lollipop on. At density 2.0 that is
                        // 100 px or 196 px.
                        minKeyboardHeight + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, res.displayMetrics)
                    else
                        minKeyboardHeight

                    // A difference at or below the threshold counts as hidden. In the example, 820
                    // is greater than 196, so it reports shown.
                    if (heightDiff <= keyboardHeight) {
                        listener.onKeyboardHidden()
                    } else {
                        listener.onKeyboardShown()
                    }
                }
            })
        }
    }
}
