/*
 * Callbacks through which MoreActionDialog hands its Diary for editing or deleting.
 */
package com.prirerio.mydiary.ui.dialog;

import com.prirerio.mydiary.model.Diary;

public interface MoreActionListener {
  void onEditPost(Diary diary);
  void onDeletePost(Diary diary);
}
