/*
 * Fills the header row view from a Header. It formats the creation time into the date text and
 * shows or hides the content text together with its divider line. It then sets the feeling name
 * and a background drawable chosen by feeling id. Views are looked up in rootView on each bind,
 * and the holder keeps no references to them.
 */
package com.prirerio.mydiary.ui.diary.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.util.CalendarUtilKt;

import java.util.Calendar;

final class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;

    public final void bind(Header header) {
        // formatDate takes a Calendar, so the millisecond timestamp is loaded into one first.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(header.getCreatedDate());
        TextView createdDateView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvCreatedDate);
        createdDateView.setText(CalendarUtilKt.formatDate(calendar));
        int lineVisibility;
        // Null or empty text hides the text view. The visibility is kept in lineVisibility so the
        // divider matches.
        if(!TextUtils.isEmpty(header.getDiaryContent())) {
            TextView contentView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvDiaryContent);
            lineVisibility = View.VISIBLE;
            contentView.setVisibility(View.VISIBLE);
            contentView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvDiaryContent);
            contentView.setText(header.getDiaryContent());
        } else {
            TextView contentView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvDiaryContent);
            lineVisibility = View.GONE;
            contentView.setVisibility(View.GONE);
        }

        // The divider takes the content's visibility, so an empty entry shows neither text nor
        // line.
        View lineView = this.rootView.findViewById(MyDiaryResources.Id.viewLine);
        lineView.setVisibility(lineVisibility);
        TextView feelingView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
        feelingView.setSelected(true);
        feelingView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
        // The feeling must not be null here, since both its name and its id are read directly.
        feelingView.setText(header.getFeeling().getName());
        int feelingId = header.getFeeling().getId();
        TextView backgroundView;
        int backgroundRes;
        // The id is compared in turn with the HAPPY, BLESSED, LOVED, EXCITED, TIRED and SAD
        // constants on Feeling.CREATOR.
        if(feelingId == Feeling.CREATOR.getHAPPY().getId()) {
            backgroundView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
            backgroundRes = R.drawable.bg_feeling_happy;
        } else if(feelingId == Feeling.CREATOR.getBLESSED().getId()) {
            backgroundView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
            backgroundRes = R.drawable.bg_feeling_blessed;
        } else if(feelingId == Feeling.CREATOR.getLOVED().getId()) {
            backgroundView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
            backgroundRes = R.drawable.bg_feeling_loved;
        } else if(feelingId == Feeling.CREATOR.getEXCITED().getId()) {
            backgroundView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
            backgroundRes = R.drawable.bg_feeling_excited;
        } else if(feelingId == Feeling.CREATOR.getTIRED().getId()) {
            backgroundView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
            backgroundRes = R.drawable.bg_feeling_tired;
        } else {
            if(feelingId != Feeling.CREATOR.getSAD().getId()) {
                // An id matching none of the six constants returns without setting a background,
                // so the view keeps whatever background it already had.
                return;
            }

            backgroundView = (TextView)this.rootView.findViewById(MyDiaryResources.Id.tvFeeling);
            backgroundRes = R.drawable.bg_feeling_sad;
        }

        // Only reached for one of the six known feelings, with the matching drawable chosen above.
        backgroundView.setBackgroundResource(backgroundRes);
    }

    public HeaderViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
