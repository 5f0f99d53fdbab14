/*
 * Extends the base calendar adapter so date cells can be coloured by the diaries written on that
 * day. View types 2 and 3 both inflate the date layout and get a DateViewHolder that shares this
 * adapter's diary map and listener. Every other view type is created and bound by the base class.
 * While binding, a date item goes to bindDate, and any other item that lands in a date holder
 * clears it instead.
 */
package com.prirerio.mydiary.ui.main.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.ui.OnItemSelectedListener;

import java.util.List;
import java.util.Map;

public final class CalendarAdapter extends com.prirerio.mydiary.ui.CalendarAdapter {
    private final Map<String, List<Diary>> diaryMap;
    private final OnItemSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 2 && viewType != 3) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_calendar_date, parent, false);
            return new DateViewHolder(layout, this.diaryMap, this.listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateViewHolder) {
            ItemCalendar itemCalendar = this.getItems().get(position);
            // A position with a date view type can hold a non-date item. Clearing the holder stops
            // a recycled holder from still showing its previous date.
            if (itemCalendar instanceof ItemDate) {
                ((DateViewHolder)holder).bindDate((ItemDate)itemCalendar);
            } else {
                ((DateViewHolder)holder).clear();
            }
        } else {
            super.onBindViewHolder(holder, position);
        }

    }

    public CalendarAdapter(List<ItemCalendar> listItemCalendar, Map<String, ? extends List<Diary>> mapDiary, OnItemSelectedListener listener) {
        super(listItemCalendar);
        // The unchecked cast only widens how the map can be read. The caller's map is kept by
        // reference, so its later changes show up the next time a cell is bound.
        this.diaryMap = (Map<String, List<Diary>>)(Map)mapDiary;
        this.listener = listener;
    }
}
