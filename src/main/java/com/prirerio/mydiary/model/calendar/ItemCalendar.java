/*
 * Immutable year-and-month base for calendar list items; subclasses add a day, a title or nothing,
 * and every value is fixed at construction.
 */
package com.prirerio.mydiary.model.calendar;

public abstract class ItemCalendar {
  private final int year;
  private final int month;

  public ItemCalendar(int year, int month) {
    this.year = year;
    this.month = month;
  }

  public final int getMonth() {
    return month;
  }

  public final int getYear() {
    return year;
  }
}
