/*
 * Placeholder item carrying only a year and month with no day; CalendarAdapter gives it view type
 * 3.
 */
package com.prirerio.mydiary.model.calendar;

public final class ItemDateEmpty extends ItemCalendar {
  public ItemDateEmpty(int year, int month) {
    super(year, month);
  }
}
