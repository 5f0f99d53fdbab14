/*
 * Subclass of DiaryAdapter that adds no behaviour; it passes the diary list and the action
 * listener straight to its parent.
 */
package com.prirerio.mydiary.ui.diary.list;

import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.ui.DiaryActionListener;
import com.prirerio.mydiary.ui.DiaryAdapter;

import java.util.List;

public final class ListDiaryAdapter extends DiaryAdapter {
    public ListDiaryAdapter(List<Diary> diaryList, DiaryActionListener listener) {
        super(diaryList, listener);
    }
}
