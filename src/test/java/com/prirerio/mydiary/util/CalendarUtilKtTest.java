/*
 * Tests of the calendar helpers: the list of month cells and titles behind the calendar grid, the
 * readable date label, and the date key string.
 */
package com.prirerio.mydiary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.model.calendar.ItemDateEmpty;
import com.prirerio.mydiary.model.calendar.ItemTitle;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarUtilKtTest {
  /**
   * Each month is its cells from the end of its last week back to the Sunday of its first, then its
   * title; the calendar grid lays them out bottom up and right to left.
   */
  @Test
  public void monthsRunFromThisOneBackToJanuary1970InSundayToSaturdayWeeks() {
    List<ItemCalendar> items = CalendarUtilKt.getCalendarItems();
    // Expected titles start at the first of the current month and step back one month per title
    // found.
    Calendar month = Calendar.getInstance();
    month.set(Calendar.DAY_OF_MONTH, 1);
    int start = 0;
    for (int i = 0; i < items.size(); i++) {
      if (!(items.get(i) instanceof ItemTitle)) continue;
      ItemTitle title = (ItemTitle) items.get(i);
      assertEquals(new SimpleDateFormat("MMM yyyy", Locale.US).format(month.getTime()), title.getTitle());
      assertEquals(start == 0, title.isCurrentMonth());
      int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
      // Blank cells come before day 1 so it falls in its weekday column; a month starting on
      // Sunday gives 0.
      int leading = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
      // Blanks pad the last week to seven. A 30-day month starting on Wednesday has 3 leading; (3
      // + 30) % 7 = 5, so it has 2 trailing and 35 cells.
      int trailing = (7 - (leading + days) % 7) % 7;
      assertEquals(trailing + days + leading, i - start);
      for (int j = start; j < i; j++) {
        // Cells run backwards. The first trailing cells give a date past days and must be empty,
        // then come days down to 1, then the leading blanks below 1.
        int date = days - (j - start - trailing);
        ItemCalendar cell = items.get(j);
        assertTrue(date >= 1 && date <= days ? cell instanceof ItemDate && ((ItemDate) cell).getDate() == date
            : cell instanceof ItemDateEmpty);
        // Comparing year × 12 + month checks year and month in one number.
        assertEquals(month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH), cell.getYear() * 12 + cell.getMonth());
      }
      start = i + 1;
      month.add(Calendar.MONTH, -1);
    }
    assertEquals("Jan 1970", ((ItemTitle) items.get(items.size() - 1)).getTitle());
  }

  @Test
  public void formatDateNamesTodayYesterdayThisYearAndOtherYears() {
    Calendar day = Calendar.getInstance();
    SimpleDateFormat monthDay = new SimpleDateFormat("MMM d", Locale.US);
    assertEquals("Today, " + monthDay.format(day.getTime()), CalendarUtilKt.formatDate(day));
    day.add(Calendar.DATE, -1);
    assertEquals("Yesterday, " + monthDay.format(day.getTime()), CalendarUtilKt.formatDate(day));
    day = Calendar.getInstance();
    // Going two days back, or two days forward early in January, keeps the date in this year but
    // outside today and yesterday.
    day.add(Calendar.DATE, day.get(Calendar.DAY_OF_YEAR) > 2 ? -2 : 2);
    assertEquals(new SimpleDateFormat("EEE, MMM d", Locale.US).format(day.getTime()), CalendarUtilKt.formatDate(day));
    // A date in another year gets its year appended.
    assertEquals("Mon, Sep 28, 2015", CalendarUtilKt.formatDate(new GregorianCalendar(2015, Calendar.SEPTEMBER, 28)));
  }

  @Test
  public void dateKeyIsYearZeroBasedMonthAndDay() {
    // The month is zero-based, so September is 8; the time of day is dropped and the day is not
    // zero-padded.
    assertEquals("2020-8-5", CalendarUtilKt.formatDateKey(new GregorianCalendar(2020, Calendar.SEPTEMBER, 5, 23, 59)));
    assertEquals("1999-11-31", CalendarUtilKt.formatDateKey(new GregorianCalendar(1999, Calendar.DECEMBER, 31)));
  }
}
