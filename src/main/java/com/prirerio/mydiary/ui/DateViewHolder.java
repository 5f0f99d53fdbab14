/*
 * Binds one day cell of the calendar. bindDate shows the day number, makes the line view visible
 * and colors the number. clear resets the cell by hiding the line and removing the text and any
 * background. Each call looks its views up again through the root view, so the holder keeps no
 * other state.
 */
package com.prirerio.mydiary.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources.Id;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.util.CalendarUtilKt;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateViewHolder extends RecyclerView.ViewHolder {
  private final View rootView;

  public DateViewHolder(View layout) {
    super(layout);
    this.rootView = layout;
  }

  /**
   * Shows the day number and picks a color. Today comes first, then Sunday or Saturday, then
   * a future date, otherwise the common color.
   */
  public void bindDate(ItemDate itemDate) {
    View viewLine = this.rootView.findViewById(Id.viewLine);
    // clear() sets it back to GONE.
    viewLine.setVisibility(View.VISIBLE);
    TextView textView = (TextView) this.rootView.findViewById(Id.tvDate);
    textView.setText(String.valueOf(itemDate.getDate()));
    // The month goes straight into GregorianCalendar, which counts months from 0 (January is 0),
    // so ItemDate months are read as 0-based here.
    GregorianCalendar gregorianCalendar = new GregorianCalendar(itemDate.getYear(), itemDate.getMonth(), itemDate.getDate());
    // Today takes priority over the weekend color.
    if (CalendarUtilKt.isToday(gregorianCalendar)) {
      textView = (TextView) this.rootView.findViewById(Id.tvDate);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorPrimaryDark));
    } else if (gregorianCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || gregorianCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
      textView = (TextView) this.rootView.findViewById(Id.tvDate);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorDateWeekend));
    } else if (isFuture(itemDate)) {
      // Future weekdays use the same weekend color resource as Saturday and Sunday.
      textView = (TextView) this.rootView.findViewById(Id.tvDate);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorDateWeekend));
    } else {
      // Reached only by a past weekday, that is not today, not a weekend day and not in the
      // future.
      textView = (TextView) this.rootView.findViewById(Id.tvDate);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorTextCommon));
    }
  }

  /**
   * Builds a fresh calendar from the item's own fields and delegates the comparison to
   * CalendarUtilKt.isFuture.
   */
  public final boolean isFuture(ItemDate itemDate) {
    // A true result gets the weekend color in bindDate.
    return CalendarUtilKt.isFuture(new GregorianCalendar(itemDate.getYear(), itemDate.getMonth(), itemDate.getDate()));
  }

  /**
   * Undoes what bindDate sets up: hides the line, empties the text and drops any background on the
   * date text through resource id 0. The text color stays as bindDate last set it.
   */
  public final void clear() {
    View viewLine = this.rootView.findViewById(Id.viewLine);
    viewLine.setVisibility(View.GONE);
    TextView textView = (TextView) this.rootView.findViewById(Id.tvDate);
    textView.setText(null);
    ((TextView) this.rootView.findViewById(Id.tvDate)).setBackgroundResource(0);
  }

  public final View getRootView() {
    return this.rootView;
  }
}
