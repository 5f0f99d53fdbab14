/*
 * Hands the diary list and action listener straight to the shared DiaryAdapter base, adding no
 * behaviour of its own.
 */
package com.prirerio.mydiary.ui.main.diary;

import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.ui.DiaryActionListener;

import java.util.List;

public final class MainDiaryAdapter extends com.prirerio.mydiary.ui.DiaryAdapter {

    public MainDiaryAdapter(List<Diary> diaryList, DiaryActionListener listener) {
        super(diaryList, listener);
    }

}
