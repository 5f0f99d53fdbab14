/*
 * Callback that reports the position of the item the user selected.
 */
package com.prirerio.mydiary.ui;

public interface OnItemSelectedListener {
  void onItemSelected(int position);
}
