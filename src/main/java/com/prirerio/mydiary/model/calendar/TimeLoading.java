package com.prirerio.mydiary.model.calendar;

import java.util.Calendar;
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
      // Milliseconds are already 0 from the constructor.
      gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
      gregorianCalendar.set(Calendar.MINUTE, 0);
      gregorianCalendar.set(Calendar.SECOND, 0);
      startAt = gregorianCalendar.getTimeInMillis();
      // With a single month the same calendar is reused, so the end falls in that month.
      if (size != 1) {
        int i = size - 1;
        gregorianCalendar = new GregorianCalendar(listMonthToLoad.get(i).getYear(), listMonthToLoad.get(i).getMonth(), 1);
      }
      // Move to the last day of the month and the end of that day
      gregorianCalendar.add(Calendar.DATE, gregorianCalendar.getActualMaximum(Calendar.DATE) - 1);
      // Starting on day 1 and adding max − 1 days reaches the last day: a 30-day month gives
      // 1 + 29 = 30.
      gregorianCalendar.set(Calendar.HOUR_OF_DAY, 23);
      gregorianCalendar.set(Calendar.MINUTE, 59);
      gregorianCalendar.set(Calendar.SECOND, 59);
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
