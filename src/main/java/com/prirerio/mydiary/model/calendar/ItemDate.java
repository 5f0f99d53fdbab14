/*
 * Calendar item for a single day, adding the day of the month to the inherited year and month;
 * DateViewHolder shows it as text and passes all three to GregorianCalendar.
 */
package com.prirerio.mydiary.model.calendar;

public final class ItemDate extends ItemCalendar {
  private final int date;

  public ItemDate(int year, int month, int date) {
    super(year, month);
    this.date = date;
  }

  public final int getDate() {
    return date;
  }
}
