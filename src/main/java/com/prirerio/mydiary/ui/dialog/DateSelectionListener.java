/*
 * Callbacks for the three date choices offered by DateSelectionDialog.
 */
package com.prirerio.mydiary.ui.dialog;

public interface DateSelectionListener {
  void onTodaySelected();
  void onYesterdaySelected();
  void onSelectDateClicked();
}
