package com.prirerio.mydiary.model.calendar;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Millisecond range from 00:00:00 on the first day of the first listed month to 23:59:59 on the
 * last day of the last listed month, in local time.
 */
public final class TimeLoading {
  private long endAt;
  private long startAt;

  public TimeLoading(List<YearMonth> listMonthToLoad) {
    int size = listMonthToLoad.size();
    GregorianCalendar gregorianCalendar;
    // An empty list leaves both bounds at 0.
    if (1 <= size) {
      gregorianCalendar = new GregorianCalendar(listMonthToLoad.get(0).getYear(), listMonthToLoad.get(0).getMonth(), 1);
      // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. Milliseconds are already 0 from
      // the constructor.
      gregorianCalendar.set(11, 0);
      gregorianCalendar.set(12, 0);
      gregorianCalendar.set(13, 0);
      startAt = gregorianCalendar.getTimeInMillis();
      // With a single month the same calendar is reused, so the end falls in that month.
      if (size != 1) {
        int i = size - 1;
        gregorianCalendar = new GregorianCalendar(listMonthToLoad.get(i).getYear(), listMonthToLoad.get(i).getMonth(), 1);
      }
      // Move to the last day of the month and the end of that day
      gregorianCalendar.add(5, gregorianCalendar.getActualMaximum(5) - 1);
      // Field 5 is DATE. Starting on day 1 and adding max − 1 days reaches the last day: a 30-day
      // month gives 1 + 29 = 30.
      gregorianCalendar.set(11, 23);
      gregorianCalendar.set(12, 59);
      gregorianCalendar.set(13, 59);
      endAt = gregorianCalendar.getTimeInMillis();
    }
  }

  public final long getEndAt() {
    return this.endAt;
  }

  public final long getStartAt() {
    return this.startAt;
  }

  public final void setEndAt(long endAt) {
    this.endAt = endAt;
  }

  public final void setStartAt(long startAt) {
    this.startAt = startAt;
  }
}
