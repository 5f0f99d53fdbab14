package com.prirerio.mydiary.ui.calendar;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources.Id;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.ui.OnItemSelectedListener;

import java.util.List;

/**
 * Calendar date cell. Taps on future dates are ignored.
 */
final class DateViewHolder extends com.prirerio.mydiary.ui.DateViewHolder {
  public DateViewHolder(final View layout, final List<ItemCalendar> listItemCalendar, final OnItemSelectedListener listener) {
    super(layout);
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The item is looked up at click time, so the lookup uses the list as it is then.
        Object item = listItemCalendar.get(getAdapterPosition());
        ItemDate itemDate = (ItemDate) (item instanceof ItemDate ? item : null);
        if(itemDate != null) {
          // Future dates cannot be selected, and the listener is not called for them.
          if(isFuture(itemDate)) {
            return;
          }

          // The listener receives the position, not the ItemDate. There is no null check here, so
          // the listener passed in must not be null.
          listener.onItemSelected(getAdapterPosition());
        }

      }
    });
  }

  public final void bind(ItemDate itemDate, boolean isSelectedDate) {
    bindDate(itemDate);
    // Selected: white text on bg_current_date, in bold.
    if(isSelectedDate) {
      ((TextView) getRootView().findViewById(Id.tvDate)).setTextColor(ContextCompat.getColor(getRootView().getContext(), R.color.white));
      ((TextView) getRootView().findViewById(Id.tvDate)).setBackgroundResource(R.drawable.bg_current_date);
      TextView dateView = (TextView) getRootView().findViewById(Id.tvDate);
      // Selected date is shown in bold.
      dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
    } else {
      // Future dates get no background, and other dates get bg_other_date.
      if(isFuture(itemDate)) {
        ((TextView) getRootView().findViewById(Id.tvDate)).setBackgroundResource(0);
      } else {
        ((TextView) getRootView().findViewById(Id.tvDate)).setBackgroundResource(R.drawable.bg_other_date);
      }

      TextView dateView = (TextView) getRootView().findViewById(Id.tvDate);
      // Resets bold left over from a selected binding when the cell is recycled.
      dateView.setTypeface(dateView.getTypeface(), Typeface.NORMAL);
    }

  }
}
