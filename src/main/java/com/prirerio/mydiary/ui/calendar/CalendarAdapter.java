/*
 * Extends the base calendar adapter so that view types 2 and 3 become tappable date cells, and the
 * other view types and holders fall through to the parent. Each date cell is bound with a flag for
 * whether its date matches the selected date held in one Calendar field, which is set from
 * outside.
 */
package com.prirerio.mydiary.ui.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.ui.OnItemSelectedListener;

import java.util.Calendar;
import java.util.List;

/**
 * Adds date cells and selected-date highlighting on top of the ui CalendarAdapter.
 */
public final class CalendarAdapter extends com.prirerio.mydiary.ui.CalendarAdapter {
  /**
   * Every date cell created here gets this same listener, so taps from all cells go to one object.
   */
  private final OnItemSelectedListener listener;
  /**
   * While this is null, isSelectedDate returns false, so no cell is highlighted.
   */
  private Calendar selectedDate;

  public CalendarAdapter(List<ItemCalendar> listItemCalendar, OnItemSelectedListener listener) {
    super(listItemCalendar);
    this.listener = listener;
  }

  /**
   * Compares year, then month, then day of month. Calendar.MONTH counts January as 0, so
   * ItemDate's month must use the same numbering: a selection with month 2 and day 5 matches only
   * an ItemDate of that year whose getMonth() is 2 and getDate() is 5.
   */
  private final boolean isSelectedDate(ItemDate itemDate) {
    if(this.selectedDate != null) {
      if (this.selectedDate.get(Calendar.YEAR) == itemDate.getYear()) {
        if (this.selectedDate.get(Calendar.MONTH) == itemDate.getMonth()) {
          if (this.selectedDate.get(Calendar.DAY_OF_MONTH) == itemDate.getDate()) {
            return true;
          }
        }
      }
    }

    return false;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A date holder recycled onto a position whose item is not an ItemDate is cleared instead, so
    // it shows no stale date.
    if(holder instanceof DateViewHolder) {
      Object item = getItems().get(position);
      if(item instanceof ItemDate) {
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        ItemDate itemDate = (ItemDate) item;
        boolean selected = isSelectedDate(itemDate);
        dateViewHolder.bind(itemDate, selected);
      } else {
        ((DateViewHolder) holder).clear();
      }
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  /**
   * Binding reads this field, and setting it does not rebind anything, so cells already on screen
   * keep their old highlight until the adapter is notified of a change.
   */
  public final void setSelectedDate(Calendar calendar) {
    this.selectedDate = calendar;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View types 2 and 3 both get the date layout, and DateViewHolder receives the adapter's own
    // item list to look up taps by position.
    if(viewType != 2 && viewType != 3) {
      return super.onCreateViewHolder(parent, viewType);
    } else {
      View dateLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_calendar_date, parent, false);
      return new DateViewHolder(dateLayout, getItems(), this.listener);
    }
  }
}
