package com.prirerio.mydiary.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid whose rows run right to left. The month items come last day first, so each week row then
 * reads Sunday to Saturday from the left.
 */
public class RtlGridLayoutManager extends GridLayoutManager {
  public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  @Override
  protected boolean isLayoutRTL() {
    return true;
  }
}
