/*
 * Binds one diary row: created date, optional content, the first photo, a feeling label with its
 * colored circle, and a photo count. Click listeners are set once in the constructor. They read
 * getAdapterPosition at click time, so the reported position follows moves made after binding.
 * bind sets each optional view to visible or GONE in both branches, because a recycled row keeps
 * whatever state it showed for its last diary.
 */
package com.prirerio.mydiary.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources.Id;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.util.CalendarUtilKt;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public final class DiaryViewHolder extends RecyclerView.ViewHolder {
  private final DiaryActionListener listener;
  private final View rootView;

  public DiaryViewHolder(View rootView, DiaryActionListener listener) {
    super(rootView);
    this.rootView = rootView;
    this.listener = listener;
    this.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed;
        // the listener receives that value unchanged.
        listener.onItemClick(DiaryViewHolder.this.getAdapterPosition());
      }
    });
    ((ImageButton) this.rootView.findViewById(Id.btnMore)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        listener.onMoreClick(DiaryViewHolder.this.getAdapterPosition());
      }
    });
  }

  public final void bind(Diary diary) {
    Calendar instance = Calendar.getInstance();
    // The created date is a millisecond timestamp; a Calendar in the default time zone turns it
    // into fields for formatDate.
    instance.setTimeInMillis(diary.getCreatedDate());
    TextView textView = (TextView) this.rootView.findViewById(Id.tvCreatedDate);
    textView.setText(CalendarUtilKt.formatDate(instance));
    // Null or empty content hides the text view with GONE, so it takes no space.
    if (!TextUtils.isEmpty(diary.getDiaryContent())) {
      textView = (TextView) this.rootView.findViewById(Id.tvDiaryContent);
      textView.setVisibility(View.VISIBLE);
      textView = (TextView) this.rootView.findViewById(Id.tvDiaryContent);
      textView.setText(diary.getDiaryContent());
    } else {
      textView = (TextView) this.rootView.findViewById(Id.tvDiaryContent);
      textView.setVisibility(View.GONE);
    }
    RoundedImageView roundedImageView;
    // Only the first photo is loaded. fit and centerCrop scale it to the view's measured size and
    // crop whatever overflows.
    if (diary.getPhotos().isEmpty()) {
      roundedImageView = (RoundedImageView) this.rootView.findViewById(Id.imgDiary);
      roundedImageView.setVisibility(View.GONE);
    } else {
      roundedImageView = (RoundedImageView) this.rootView.findViewById(Id.imgDiary);
      roundedImageView.setVisibility(View.VISIBLE);
      Picasso.get().load(diary.getPhotos().get(0).getPhotoUrl()).fit().centerCrop().into((RoundedImageView) this.rootView.findViewById(Id.imgDiary));
    }
    textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
    textView.setText(diary.getFeeling().getName());
    Context context;
    // The feeling is matched by id against the constants on Feeling.CREATOR. An id that matches
    // none of the six leaves the circle background and text color this recycled row had before.
    int feelingId = diary.getFeeling().getId();
    if (feelingId == Feeling.CREATOR.getHAPPY().getId()) {
      this.rootView.findViewById(Id.viewCircleFeeling).setBackgroundResource(R.drawable.happy_circle);
      textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorHappy));
    } else if (feelingId == Feeling.CREATOR.getBLESSED().getId()) {
      this.rootView.findViewById(Id.viewCircleFeeling).setBackgroundResource(R.drawable.blessed_circle);
      textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorBlessed));
    } else if (feelingId == Feeling.CREATOR.getLOVED().getId()) {
      this.rootView.findViewById(Id.viewCircleFeeling).setBackgroundResource(R.drawable.loved_circle);
      textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorLoved));
    } else if (feelingId == Feeling.CREATOR.getEXCITED().getId()) {
      this.rootView.findViewById(Id.viewCircleFeeling).setBackgroundResource(R.drawable.excited_circle);
      textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorExcited));
    } else if (feelingId == Feeling.CREATOR.getTIRED().getId()) {
      this.rootView.findViewById(Id.viewCircleFeeling).setBackgroundResource(R.drawable.tired_circle);
      textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorTired));
    } else if (feelingId == Feeling.CREATOR.getSAD().getId()) {
      this.rootView.findViewById(Id.viewCircleFeeling).setBackgroundResource(R.drawable.sad_circle);
      textView = (TextView) this.rootView.findViewById(Id.tvFeeling);
      textView.setTextColor(ContextCompat.getColor(this.rootView.getContext(), R.color.colorSad));
    }
    // With no photos the count view is hidden and bind returns early, so the count branches below
    // run only for one or more photos.
    if (diary.getPhotos().size() == 0) {
      textView = (TextView) this.rootView.findViewById(Id.tvNumOfPhoto);
      textView.setVisibility(View.GONE);
      return;
    }
    textView = (TextView) this.rootView.findViewById(Id.tvNumOfPhoto);
    textView.setVisibility(View.VISIBLE);
    // Exactly one photo uses the fixed singular string rather than the formatted plural.
    if (diary.getPhotos().size() == 1) {
      textView = (TextView) this.rootView.findViewById(Id.tvNumOfPhoto);
      context = this.rootView.getContext();
      textView.setText(context.getResources().getString(R.string.one_photo));
      return;
    }
    textView = (TextView) this.rootView.findViewById(Id.tvNumOfPhoto);
    context = this.rootView.getContext();
    // plural_photo takes the count as its format argument, so a diary with 4 photos passes 4.
    textView.setText(context.getResources().getString(R.string.plural_photo, new Object[]{Integer.valueOf(diary.getPhotos().size())}));
  }
}
