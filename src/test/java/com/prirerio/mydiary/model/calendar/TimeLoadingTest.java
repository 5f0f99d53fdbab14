/*
 * Months are zero-based as in GregorianCalendar, so the single month is February 2024, a leap year
 * ending on the 29th, and the end is its last whole second with zero milliseconds.
 */
package com.prirerio.mydiary.model.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;

public class TimeLoadingTest {
  private static long at(int year, int month, int date, int hour, int minute, int second) {
    return new GregorianCalendar(year, month, date, hour, minute, second).getTimeInMillis();
  }

  @Test
  public void spansFirstMonthsStartToLastMonthsEnd() {
    TimeLoading one = new TimeLoading(Collections.singletonList(new YearMonth(2024, 1)));
    assertEquals(at(2024, 1, 1, 0, 0, 0), one.getStartAt());
    assertEquals(at(2024, 1, 29, 23, 59, 59), one.getEndAt());

    // Three months from November 2023 to January 2024 cross a year boundary.
    TimeLoading three = new TimeLoading(Arrays.asList(
        new YearMonth(2023, 10), new YearMonth(2023, 11), new YearMonth(2024, 0)));
    assertEquals(at(2023, 10, 1, 0, 0, 0), three.getStartAt());
    assertEquals(at(2024, 0, 31, 23, 59, 59), three.getEndAt());
  }
}
