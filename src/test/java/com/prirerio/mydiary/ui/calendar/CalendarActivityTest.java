/*
 * Opens the calendar at a given day through the diary_created_date extra and finds a day's cell by
 * matching date keys over the adapter's items, which ignores time of day. Checks that the given
 * day is drawn white, that tapping a past day finishes with that day as the result, and that
 * future days ignore taps.
 */
package com.prirerio.mydiary.ui.calendar;

import static com.prirerio.mydiary.util.CalendarUtilKt.formatDateKey;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
  /**
   * Kept at construction and restored after each test, since one test changes the JVM-wide default
   * zone.
   */
  private final TimeZone zone = TimeZone.getDefault();

  @Before
  public void setUp() {
    TestSupport.reset();
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(zone);
  }

  private static CalendarActivity open(Calendar date) {
    CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class,
        new Intent().putExtra("diary_created_date", date)).setup().get();
    // Lets the list lay out before cells are looked up.
    TestSupport.idleFor(100);
    return activity;
  }

  /** The day's cell as shown. */
  private static TextView cell(CalendarActivity activity, Calendar day) {
    RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
    List<ItemCalendar> items = ((CalendarAdapter) recyclerView.getAdapter()).getItems();
    for (int i = 0; i < items.size(); i++) {
      ItemCalendar item = items.get(i);
      // Item months are passed straight to GregorianCalendar, so they are zero-based; items that
      // are not ItemDate are skipped.
      if (item instanceof ItemDate && formatDateKey(day).equals(
          formatDateKey(new GregorianCalendar(item.getYear(), item.getMonth(), ((ItemDate) item).getDate())))) {
        return recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvDate);
      }
    }
    throw new AssertionError(day.getTime());
  }

  @Test
  public void opensAtTheGivenDayAndReturnsAPastDay() {
    Calendar given = Calendar.getInstance();
    // Day 20 exists in every month, so setting it after going back a month never rolls over: from
    // March 31 the add gives the end of February and the set gives February 20.
    given.add(Calendar.MONTH, -1);
    given.set(Calendar.DATE, 20);
    CalendarActivity activity = open(given);
    int white = ContextCompat.getColor(activity, R.color.white);
    assertEquals(white, cell(activity, given).getCurrentTextColor());
    Calendar other = (Calendar) given.clone();
    other.set(Calendar.DATE, 13);
    assertNotEquals(white, cell(activity, other).getCurrentTextColor());

    ((View) cell(activity, other).getParent()).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // Compared by date key, so only the day counts, not its time.
    assertEquals(formatDateKey(other),
        formatDateKey((Calendar) shadowOf(activity).getResultIntent().getSerializableExtra("diary_created_date")));
  }

  @Test
  public void futureDaysDoNothingAndBackCloses() {
    // Future days are shown only while today is not the month's last day. Of two zones 26 hours
    // apart, one is never on a month's last day.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+14"));
    // Calendar.getInstance reads the default zone, so this checks today's date in GMT+14.
    if (Calendar.getInstance().get(Calendar.DATE) == Calendar.getInstance().getActualMaximum(Calendar.DATE)) {
      TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
    }
    CalendarActivity activity = open(Calendar.getInstance());
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DATE, 1);
    ((View) cell(activity, tomorrow).getParent()).performClick();
    assertFalse(activity.isFinishing());

    activity.findViewById(R.id.btnBack).performClick();
    assertTrue(activity.isFinishing());
    // Back sets no result, so the code stays RESULT_CANCELED, an activity's default.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }
}
