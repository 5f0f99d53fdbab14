/*
 * Callbacks for a diary row, one for a tap on the row and one for a tap on its more button, each
 * given the row's adapter position.
 */
package com.prirerio.mydiary.ui;

public interface DiaryActionListener {
  void onMoreClick(int position);

  void onItemClick(int position);
}
