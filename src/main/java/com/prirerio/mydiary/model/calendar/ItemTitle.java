/*
 * Month-heading item holding the display text and a flag that TitleViewHolder reads to pick the
 * highlight color over the plain month color.
 */
package com.prirerio.mydiary.model.calendar;

public final class ItemTitle extends ItemCalendar {
  /**
   * Decides the heading color in TitleViewHolder.bind: true gives colorPrimaryDark, false gives
   * colorMonth.
   */
  private final boolean isCurrentMonth;
  private final String title;

  public ItemTitle(int year, int month, String title, boolean isCurrentMonth) {
    super(year, month);
    this.title = title;
    this.isCurrentMonth = isCurrentMonth;
  }

  public final String getTitle() {
    return title;
  }

  public final boolean isCurrentMonth() {
    return isCurrentMonth;
  }
}
