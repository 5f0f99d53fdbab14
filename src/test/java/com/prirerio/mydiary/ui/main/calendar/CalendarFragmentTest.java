/*
 * Exercises the calendar tab of the main screen. Cells take their colour from the day's diaries,
 * and today and this month's title are marked in the dark primary colour. Tapping a day opens a
 * list, a detail screen or nothing, depending on how many diaries it has. The cells must follow
 * edits and deletes made in other screens. A second test checks that months around the visible
 * ones load once scrolling stops. Helpers find a day by scanning the adapter's items for the
 * matching ItemDate and read a cell's background drawable resource.
 */
package com.prirerio.mydiary.ui.main.calendar;

import static com.prirerio.mydiary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.model.calendar.ItemTitle;
import com.prirerio.mydiary.ui.CalendarAdapter;
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;
import com.prirerio.mydiary.ui.diary.list.ListDiaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
  /**
   * Set by open(), which tests call only after saving their diaries.
   */
  private CalendarFragment calendar;
  private RecyclerView grid;
  private List<ItemCalendar> items;

  @Before
  public void setUp() {
    reset();
    signInNewUser();
  }

  private void open() {
    // mainTab opens the calendar tab of the main screen; the grid and the adapter's items are
    // taken from that fragment's view.
    calendar = mainTab(CalendarFragment.class);
    grid = calendar.getView().findViewById(R.id.recyclerView);
    items = ((CalendarAdapter) grid.getAdapter()).getItems();
  }

  private int position(Calendar day) {
    // The scan has no upper bound, so a day missing from the items ends in an
    // IndexOutOfBoundsException rather than a result.
    for (int i = 0; ; i++) {
      ItemCalendar item = items.get(i);
      if (item instanceof ItemDate && item.getYear() == day.get(Calendar.YEAR)
          && item.getMonth() == day.get(Calendar.MONTH) && ((ItemDate) item).getDate() == day.get(Calendar.DATE)) {
        return i;
      }
    }
  }

  private View cell(Calendar day) {
    return item(grid, position(day));
  }

  private int colour(Calendar day) {
    return background(cell(day).findViewById(R.id.tvDate));
  }

  private static Calendar daysAgo(int days) {
    // Now, moved back by whole days with the time of day kept.
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, -days);
    return day;
  }

  private Intent tap(Calendar day) {
    cell(day).performClick();
    // Null when the tap started nothing.
    return shadowOf(calendar.getActivity()).getNextStartedActivity();
  }

  @Test
  public void marksThisMonthAndTodayColoursDaysOpensThemAndFollowsOtherScreens() {
    Calendar today = daysAgo(0);
    // At noon, "a", saved a second earlier, still falls on today, so today holds two diaries.
    today.set(Calendar.HOUR_OF_DAY, 12);
    saveDiary("a", today.getTimeInMillis() - 1000, "older", Feeling.CREATOR.getSAD());
    Diary newer = saveDiary("b", today.getTimeInMillis(), "newer", Feeling.CREATOR.getHAPPY());
    saveDiary("c", daysAgo(2).getTimeInMillis(), "one", Feeling.CREATOR.getTIRED());
    open();
    int dark = ContextCompat.getColor(grid.getContext(), R.color.colorPrimaryDark);
    // This month comes first: its cells, then its title (the grid runs bottom up, right to left).
    int title = 28;
    while (!(items.get(title) instanceof ItemTitle)) title++;
    assertEquals(dark, ((TextView) item(grid, title)).getCurrentTextColor());
    assertEquals(dark, ((TextView) cell(today).findViewById(R.id.tvDate)).getCurrentTextColor());
    // Today takes its colour from the newest diary, Happy from "b" rather than Sad from "a".
    assertEquals(R.drawable.bg_date_happy, colour(today));

    // Two diaries open the list, newest first; one diary opens its detail; an empty day opens
    // nothing.
    Intent day = tap(today);
    assertEquals(ListDiaryActivity.class.getName(), day.getComponent().getClassName());
    List<Diary> diaries = day.getParcelableArrayListExtra("diary_list");
    assertEquals("b", diaries.get(0).getDiaryId());
    assertEquals("a", diaries.get(1).getDiaryId());
    Intent one = tap(daysAgo(2));
    assertEquals(DiaryDetailActivity.class.getName(), one.getComponent().getClassName());
    assertEquals("c", ((Diary) one.getParcelableExtra("diary_object")).getDiaryId());
    assertNull(tap(daysAgo(5)));

    // Editing "b" to Tired recolours today, and after idle() the grid shows it without reopening.
    EditDiaryActivity editor = start(EditDiaryActivity.class,
        new Intent(calendar.getActivity(), EditDiaryActivity.class).putExtra("diary_object", newer));
    editor.findViewById(R.id.tvTired).performClick();
    editor.findViewById(R.id.btnSave).performClick();
    idle();
    assertEquals(R.drawable.bg_date_tired, colour(today));
    RecyclerView rows = start(ListDiaryActivity.class, day).findViewById(R.id.recyclerView);
    deleteRow(item(rows, 0));
    // Deleting "b" from the list started with the day's intent leaves "a", so Sad shows; deleting
    // it too clears the background to 0.
    assertEquals(R.drawable.bg_date_sad, colour(today));
    deleteRow(item(rows, 0));
    assertEquals(0, colour(today));
  }

  @Test
  public void loadsMonthsAroundTheVisibleOnesWhenScrollingStops() {
    long now = System.currentTimeMillis();
    // The timeline's first page (the newest 25) holds today's diary and 24 far in the future.
    for (int i = 0; i < 24; i++) saveDiary("f" + i, now + (3000 + i) * 86_400_000L, "", Feeling.CREATOR.getSAD());
    saveDiary("today", now, "", Feeling.CREATOR.getHAPPY());
    Calendar today = daysAgo(0);
    // One Happy diary at noon on the 15th of each of the 24 months before this one.
    for (int k = 1; k <= 24; k++) {
      Calendar day = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - k, 15, 12, 0);
      saveDiary("m" + k, day.getTimeInMillis(), "", Feeling.CREATOR.getHAPPY());
    }
    open();
    // Before any scroll, the ten months on each side of this one are loaded.
    for (int k = 9; k <= 11; k++) {
      Calendar day = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - k, 15, 12, 0);
      // Months 9 and 10 back are coloured, and month 11 back is not loaded yet.
      assertEquals("month " + k + " back", k <= 10 ? R.drawable.bg_date_happy : 0, background(cell(day).findViewById(R.id.tvDate)));
    }
    // Scrolling toward 12 months back and waiting 3000 ms for it to stop triggers a load around
    // the visible months.
    grid.smoothScrollToPosition(position(new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - 12, 15)));
    idleFor(3000);
    ItemCalendar oldestShown = items.get(((LinearLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition());
    // The loaded window is expected to start ten months before the oldest visible month, matching
    // the ten loaded on opening.
    Calendar windowStart = new GregorianCalendar(oldestShown.getYear(), oldestShown.getMonth() - 10, 1);
    CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
    for (int k = 1; k <= 24; k++) {
      Calendar day = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - k, 15, 12, 0);
      // Binding each month's cell into a fresh holder checks all 24 months without scrolling to
      // them.
      RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 2);
      adapter.bindViewHolder(holder, position(day));
      // A month counts as loaded when its 15th falls after the window's first day.
      int expected = day.after(windowStart) ? R.drawable.bg_date_happy : 0;
      assertEquals("month " + k + " back", expected, background(holder.itemView.findViewById(R.id.tvDate)));
    }
    // Today's diary came both with the timeline's page and with the months, and counts once.
    assertEquals(DiaryDetailActivity.class.getName(), tap(today).getComponent().getClassName());
  }
}
