/*
 * Robolectric tests of the photo tab, whose three-column grid shows the photos of stored diaries,
 * newest diary first, and opens a swipeable detail pager at the tapped photo. One test follows an
 * edit made in the editor into the grid and the pager. The other checks that the grid grows by one
 * cell once its last cell is read.
 */
package com.prirerio.mydiary.ui.main.photo;

import static com.prirerio.mydiary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;
import com.prirerio.mydiary.ui.main.photo.detail.PhotoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {
  private static final long DAY = 86_400_000L;
  private final long now = System.currentTimeMillis();

  @Before
  public void setUp() {
    reset();
    signInNewUser();
  }

  @Test
  public void gridOfNewestDiariesPhotosFollowsEditsAndOpensThePager() {
    // c is oldest with one photo, b has none, and a is newest with two, so the grid starts as a's
    // two photos then c1, three cells.
    Photo c1 = storePhoto();
    saveDiary("c", now - 2 * DAY, "", Feeling.CREATOR.getHAPPY(), c1);
    saveDiary("b", now - DAY, "no photo", Feeling.CREATOR.getHAPPY());
    Diary a = saveDiary("a", now, "", Feeling.CREATOR.getHAPPY(), storePhoto(), storePhoto());
    PhotoFragment fragment = mainTab(PhotoFragment.class);
    RecyclerView grid = fragment.getView().findViewById(R.id.recyclerView);
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals(3, grid.getAdapter().getItemCount());

    // An edit elsewhere removes a's first photo.
    EditDiaryActivity editor = start(EditDiaryActivity.class,
        new Intent(fragment.getActivity(), EditDiaryActivity.class).putExtra("diary_object", a));
    ((ViewGroup) editor.findViewById(R.id.layoutPost)).getChildAt(0).findViewById(R.id.btnClose).performClick();
    editor.findViewById(R.id.btnSave).performClick();
    idle();
    // After saving, a keeps only its second photo, so two cells remain: that photo, then c1.
    assertEquals(2, grid.getAdapter().getItemCount());

    // Tapping cell 1, which is c1, hands the pager the whole list and starts it at the same index.
    item(grid, 1).performClick();
    Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
    List<Photo> passed = intent.getParcelableArrayListExtra("list_photo_object");
    // a still holds the photo list it was saved with, so index 1 is the photo the edit kept.
    assertEquals(a.getPhotos().get(1).getFileName(), passed.get(0).getFileName());
    assertEquals(c1.getFileName(), passed.get(1).getFileName());
    PhotoDetailActivity pager = start(PhotoDetailActivity.class, intent);
    ViewPager pages = pager.findViewById(R.id.viewPager);
    assertEquals(2, pages.getAdapter().getCount());
    assertEquals(1, pages.getCurrentItem());
    pages.setCurrentItem(0);
    idle();
    assertEquals(0, pages.getCurrentItem());
    pager.findViewById(R.id.btnClose).performClick();
    assertTrue(pager.isFinishing());
  }

  @Test
  public void pagesTwentyFiveDiariesAtATime() {
    // These 25 newer diaries have no photos and add no cells; the 26 older ones each carry one
    // photo, one more than the 25 cells first shown.
    for (int i = 0; i < 25; i++) {
      saveDiary(String.format("n%02d", i), now - i * DAY, "newer, no photo", Feeling.CREATOR.getHAPPY());
    }
    Photo photo = storePhoto();
    for (int i = 0; i < 26; i++) {
      saveDiary(String.format("p%02d", i), now - (100 + i) * DAY, "", Feeling.CREATOR.getHAPPY(), photo);
    }
    RecyclerView grid = mainTab(PhotoFragment.class).getView().findViewById(R.id.recyclerView);
    assertEquals(25, grid.getAdapter().getItemCount());
    // Reading the last cell of the first load brings in the 26th.
    item(grid, 24);
    assertEquals(26, grid.getAdapter().getItemCount());
  }
}
