package com.prirerio.mydiary.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;

import java.util.List;

/**
 * Adapter showing a list of Diary entries with one row type. Each new row inflates
 * layout_item_diary and gets a DiaryViewHolder wired to the shared listener. Binding hands that
 * holder the diary at its position.
 */
public class DiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Held by reference, not copied; the row count always follows this list's current size.
   */
  private final List<Diary> diaries;
  private final DiaryActionListener listener;

  public DiaryAdapter(List<Diary> diaryList, DiaryActionListener listener) {
    super();
    this.diaries = diaryList;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return this.diaries.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ((DiaryViewHolder) viewHolder).bind(this.diaries.get(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // attachToRoot is false because RecyclerView adds the row view to its parent itself.
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_diary, viewGroup, false);
    return new DiaryViewHolder(inflate, this.listener);
  }
}
