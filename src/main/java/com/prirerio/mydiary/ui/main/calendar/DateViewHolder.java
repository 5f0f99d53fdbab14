/*
 * View holder for one calendar date cell. It binds the date through the base class, then looks up
 * that date's diaries in the adapter's shared map and sets a background on the date text to match
 * the first diary's feeling. A tap on the cell reports the holder's adapter position to the
 * listener given by CalendarAdapter.
 */
package com.prirerio.mydiary.ui.main.calendar;

import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.ui.OnItemSelectedListener;
import com.prirerio.mydiary.util.CalendarUtilKt;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

final class DateViewHolder extends com.prirerio.mydiary.ui.DateViewHolder {
    private final Map<String, List<Diary>> diaryMap;

    /**
     * Picks one of six backgrounds by comparing the first diary's feeling id with each known
     * feeling in turn.
     */
    private final void setBackgroundForFeeling(List<Diary> listDiary) {
        // A null list (no diaries on that day) or an empty one sets background 0, which removes
        // the colour so a recycled cell does not keep another day's tint.
        if (listDiary != null && !listDiary.isEmpty()) {
            // Only the first diary in the list decides the colour, even when a day has several.
            int feelingId = listDiary.get(0).getFeeling().getId();
            TextView dateView;
            int backgroundRes;
            if (feelingId == Feeling.CREATOR.getHAPPY().getId()) {
                dateView = (TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate);
                backgroundRes = R.drawable.bg_date_happy;
            } else if (feelingId == Feeling.CREATOR.getBLESSED().getId()) {
                dateView = (TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate);
                backgroundRes = R.drawable.bg_date_blessed;
            } else if (feelingId == Feeling.CREATOR.getLOVED().getId()) {
                dateView = (TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate);
                backgroundRes = R.drawable.bg_date_loved;
            } else if (feelingId == Feeling.CREATOR.getEXCITED().getId()) {
                dateView = (TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate);
                backgroundRes = R.drawable.bg_date_excited;
            } else if (feelingId == Feeling.CREATOR.getTIRED().getId()) {
                dateView = (TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate);
                backgroundRes = R.drawable.bg_date_tired;
            } else {
                // If the id matches none of the six feelings, the method returns early and leaves
                // the current background unchanged.
                if (feelingId != Feeling.CREATOR.getSAD().getId()) {
                    return;
                }

                dateView = (TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate);
                backgroundRes = R.drawable.bg_date_sad;
            }

            dateView.setBackgroundResource(backgroundRes);
        } else {
            ((TextView)this.getRootView().findViewById(MyDiaryResources.Id.tvDate)).setBackgroundResource(0);
        }

    }

    @Override
    public void bindDate(ItemDate itemDate) {
        super.bindDate(itemDate);
        // GregorianCalendar treats the month as zero-based (0 = January). The item's fields are
        // passed straight in, and formatDateKey turns the calendar into the string used to look up
        // the map.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(itemDate.getYear(), itemDate.getMonth(), itemDate.getDate());
        this.setBackgroundForFeeling(this.diaryMap.get(CalendarUtilKt.formatDateKey(gregorianCalendar)));
    }

    public DateViewHolder(View layout, Map<String, ? extends List<Diary>> mapDiary, final OnItemSelectedListener listener) {
        super(layout);
        this.diaryMap = (Map<String, List<Diary>>)(Map)mapDiary;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or laid out, and that value is passed to the listener unchanged.
                listener.onItemSelected(DateViewHolder.this.getAdapterPosition());
            }
        });
    }
}
