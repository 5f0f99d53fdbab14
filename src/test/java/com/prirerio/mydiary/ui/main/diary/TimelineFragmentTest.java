/*
 * Robolectric tests of the diary timeline tab on the main screen, each starting from a reset store
 * and a newly signed-in user and building diaries through the TestSupport helpers. They check that
 * the list loads 25 diaries at a time, newest first, and shows an added diary only once. They also
 * check each row's date, text, photo, feeling and photo count. Finally, diaries added through the
 * event bus or edited in the editor must show in both the timeline and the photo tab until the row
 * is deleted.
 */
package com.prirerio.mydiary.ui.main.diary;

import static com.prirerio.mydiary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.action.DiaryAction;
import com.prirerio.mydiary.action.EventBus;
import com.prirerio.mydiary.action.EventData;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;
import com.prirerio.mydiary.ui.main.photo.PhotoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {
  /**
   * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000, so diaries spaced by it fall on
   * separate calendar days.
   */
  private static final long DAY = 86_400_000L;
  /**
   * Read once per test instance, so every diary of one test is dated against the same instant.
   */
  private final long now = System.currentTimeMillis();

  @Before
  public void setUp() {
    reset();
    signInNewUser();
  }

  @Test
  public void pagesNewestFirstDropsDuplicatesAndStopsAtAnEmptyPage() {
    Diary last = null;
    // Diaries d00 to d25 run from now back 25 days, d00 newest; the loop leaves last as d25, the
    // only one beyond a first page of 25.
    for (int i = 0; i < 26; i++) {
      last = saveDiary(String.format("d%02d", i), now - i * DAY, "text " + i, Feeling.CREATOR.getHAPPY());
    }
    RecyclerView list = mainTab(TimelineFragment.class).getView().findViewById(R.id.recyclerView);
    assertEquals(25, list.getAdapter().getItemCount());
    assertEquals("text 0", text(item(list, 0), R.id.tvDiaryContent));
    // Written here before its page comes: the page brings it again, and it shows once.
    EventBus.INSTANCE.post(new EventData.EventActionDiary(last, DiaryAction.ADD));
    idle();
    // Reading row 24, the last of the first page, is followed by the next page, which holds d25
    // again; the count of 26 shows it is kept once.
    item(list, 24);
    assertEquals("text 25", text(item(list, 25), R.id.tvDiaryContent));
    assertEquals(26, list.getAdapter().getItemCount());
    // Touching both ends again must not add d25 a second time or add any other row.
    item(list, 0);
    item(list, 25);
    assertEquals(26, list.getAdapter().getItemCount());
    item(list, 0);
    item(list, 25);
    // The next page came back empty, so paging has ended: a diary stored now stays unloaded.
    saveDiary("older", now - 99 * DAY, "older", Feeling.CREATOR.getHAPPY());
    item(list, 0);
    item(list, 25);
    assertEquals(26, list.getAdapter().getItemCount());
  }

  @Test
  public void rowsShowDateTextPhotoFeelingAndCount() {
    Photo photo = storePhoto();
    // a is today with one photo, b is yesterday with no text or photo, and c is 400 days back,
    // which always lies in an earlier year, with the same photo three times.
    saveDiary("a", now, "hello", Feeling.CREATOR.getSAD(), photo);
    saveDiary("b", now - DAY, "", Feeling.CREATOR.getTIRED());
    saveDiary("c", now - 400 * DAY, "x", Feeling.CREATOR.getLOVED(), photo, photo, photo);
    RecyclerView list = mainTab(TimelineFragment.class).getView().findViewById(R.id.recyclerView);
    View row = item(list, 0);
    assertTrue(text(row, R.id.tvCreatedDate).startsWith("Today, "));
    assertEquals("hello", text(row, R.id.tvDiaryContent));
    assertEquals(View.VISIBLE, row.findViewById(R.id.imgDiary).getVisibility());
    assertEquals("Sad", text(row, R.id.tvFeeling));
    assertEquals(ContextCompat.getColor(list.getContext(), R.color.colorSad),
        ((TextView) row.findViewById(R.id.tvFeeling)).getCurrentTextColor());
    assertEquals(R.drawable.sad_circle, background(row.findViewById(R.id.viewCircleFeeling)));
    // One photo takes the singular word; row c below checks the plural.
    assertEquals("1 photo", text(row, R.id.tvNumOfPhoto));
    row = item(list, 1);
    assertTrue(text(row, R.id.tvCreatedDate).startsWith("Yesterday, "));
    // With empty text and no photo, the text, image and count views are gone rather than left
    // blank.
    assertEquals(View.GONE, row.findViewById(R.id.tvDiaryContent).getVisibility());
    assertEquals(View.GONE, row.findViewById(R.id.imgDiary).getVisibility());
    assertEquals(View.GONE, row.findViewById(R.id.tvNumOfPhoto).getVisibility());
    row = item(list, 2);
    assertEquals(View.VISIBLE, row.findViewById(R.id.tvNumOfPhoto).getVisibility());
    assertEquals("3 photos", text(row, R.id.tvNumOfPhoto));
  }

  @Test
  public void showsDiariesWrittenOrEditedElsewhereOpensAndDeletesThem() {
    TimelineFragment timeline = mainTab(TimelineFragment.class);
    View empty = timeline.getView().findViewById(R.id.llNoTimelineItem);
    RecyclerView list = timeline.getView().findViewById(R.id.recyclerView);
    // Before any diary exists, the placeholder shows in place of the list.
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(View.GONE, list.getVisibility());
    // A view made again hears each action once.
    timeline.getFragmentManager().beginTransaction().detach(timeline).commitNow();
    timeline.getFragmentManager().beginTransaction().attach(timeline).commitNow();
    // Detaching and attaching builds new views, so the old references would be stale and are
    // looked up again.
    empty = timeline.getView().findViewById(R.id.llNoTimelineItem);
    list = timeline.getView().findViewById(R.id.recyclerView);

    Diary diary = saveDiary("a", now, "written", Feeling.CREATOR.getHAPPY(), storePhoto(), storePhoto());
    // The event stands for a diary written on another screen; the timeline learns of it only
    // through the bus.
    EventBus.INSTANCE.post(new EventData.EventActionDiary(diary, DiaryAction.ADD));
    idle();
    assertEquals(View.GONE, empty.getVisibility());
    assertEquals(1, list.getAdapter().getItemCount());
    RecyclerView photos = null;
    // The photo tab lives in the same fragment manager, and its grid must pick up the diary's two
    // photos from the same event.
    for (Fragment tab : timeline.getFragmentManager().getFragments()) {
      if (tab instanceof PhotoFragment) photos = tab.getView().findViewById(R.id.recyclerView);
    }
    assertEquals(2, photos.getAdapter().getItemCount());
    View row = item(list, 0);
    assertEquals("written", text(row, R.id.tvDiaryContent));

    // A plain tap opens the detail screen with the diary as the diary_object extra.
    row.performClick();
    Intent detail = shadowOf(timeline.getActivity()).getNextStartedActivity();
    assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("a", ((Diary) detail.getParcelableExtra("diary_object")).getDiaryId());
    // The more button opens a dialog whose edit item starts the editor; that intent is then run as
    // a real activity so its save reaches the timeline.
    row.findViewById(R.id.btnMore).performClick();
    idle();
    ShadowDialog.getLatestDialog().findViewById(R.id.btnEditPost).performClick();
    Intent edit = shadowOf(timeline.getActivity()).getNextStartedActivity();
    EditDiaryActivity editor = start(EditDiaryActivity.class, edit);
    ((EditText) editor.findViewById(R.id.edtDiaryContent)).setText("edited");
    editor.findViewById(R.id.btnSave).performClick();
    idle();
    assertEquals("edited", text(item(list, 0), R.id.tvDiaryContent));

    // Deleting removes the row and brings back the placeholder. It also deletes the stored diary,
    // its photo files and their cells in the photo tab.
    deleteRow(item(list, 0));
    assertEquals(0, list.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(Collections.emptyList(), storedDiaryIds());
    for (Photo stored : diary.getPhotos()) assertFalse(photoStored(stored));
    assertEquals(0, photos.getAdapter().getItemCount());
  }
}
