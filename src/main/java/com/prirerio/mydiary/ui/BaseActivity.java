/*
 * Activity base that memoizes findViewById results per view id in a lazily created map, so
 * repeated lookups of one id skip the view-tree search.
 */
package com.prirerio.mydiary.ui;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.HashMap;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
  private HashMap viewCache;

  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(Integer.valueOf(id));
    // A miss stores the lookup result even when it is null, and get then returns null again, so
    // ids that are not found are searched on every call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
}
