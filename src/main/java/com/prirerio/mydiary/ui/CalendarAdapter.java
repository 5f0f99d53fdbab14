/*
 * RecyclerView adapter over a mixed list of calendar items. getItemViewType maps title items to 1,
 * day items to 2 and anything else to 3. onCreateViewHolder inflates the title layout and builds a
 * TitleViewHolder whatever the type. onBindViewHolder binds only title items. The list is held by
 * reference and handed back unchanged by getItems.
 */
package com.prirerio.mydiary.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.model.calendar.ItemTitle;

import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Held by reference, not copied, so getItems returns the very list the caller passed in.
   */
  private final List<ItemCalendar> items;

  public CalendarAdapter(List<ItemCalendar> listItemCalendar) {
    super();
    this.items = listItemCalendar;
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemCalendar item = this.items.get(position);
    // Only title items are bound; day and empty items pass through this method with no view
    // changes.
    if (item instanceof ItemTitle) {
      ((TitleViewHolder) holder).bind((ItemTitle) item);
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (this.items.get(position) instanceof ItemTitle) {
      return 1;
    }
    // Checked in order: ItemTitle gives 1, ItemDate gives 2, and anything else, such as
    // ItemDateEmpty, gives 3.
    return this.items.get(position) instanceof ItemDate ? 2 : 3;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_calendar_title, parent, false);
    return new TitleViewHolder(inflate);
  }

  public final List<ItemCalendar> getItems() {
    return this.items;
  }
}
