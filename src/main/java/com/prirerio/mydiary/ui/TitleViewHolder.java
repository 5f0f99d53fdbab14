/*
 * Binds a month heading: sets the title text and colors it with colorPrimaryDark for the current
 * month or colorMonth otherwise.
 */
package com.prirerio.mydiary.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources.Id;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.calendar.ItemTitle;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
  private final View rootView;

  public TitleViewHolder(View layout) {
    super(layout);
    this.rootView = layout;
  }

  public final void bind(ItemTitle itemTitle) {
    TextView textView = (TextView) this.rootView.findViewById(Id.tvMonth);
    textView.setText(itemTitle.getTitle());
    // Both branches set a color because a holder may be reused for another month. A heading
    // rebound from the current month to a past one must get colorMonth back.
    if (itemTitle.isCurrentMonth()) {
      textView = (TextView) this.rootView.findViewById(Id.tvMonth);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorPrimaryDark));
      return;
    }
    textView = (TextView) this.rootView.findViewById(Id.tvMonth);
    textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorMonth));
  }
}
