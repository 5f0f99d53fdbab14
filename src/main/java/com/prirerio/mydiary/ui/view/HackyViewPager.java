package com.prirerio.mydiary.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Photo pager. A zoomable page can hand the pager a pointer index it no longer tracks; such a
 * touch is left to the page instead of crashing the pager.
 */
public class HackyViewPager extends ViewPager {
  public HackyViewPager(Context context) {
    super(context);
  }

  public HackyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    try {
      return super.onInterceptTouchEvent(event);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }
}
