/*
 * Checks the day list screen when two saved diaries arrive in the "diary_list" extra. It checks
 * the title and the row order and that tapping a row requests the detail screen for that diary. It
 * then edits a diary through its row's more menu and sees the new text in place. Finally it
 * deletes rows until no diary is stored, expecting the deleted diary's photo to leave storage and
 * the screen to finish with the last row.
 */
package com.prirerio.mydiary.ui.diary.list;

import static com.prirerio.mydiary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ListDiaryActivityTest {
  @Test
  public void listsTheDayFollowsEditsAndDeletesUntilEmpty() {
    reset();
    signInNewUser();
    long now = System.currentTimeMillis();
    Photo photo = storePhoto();
    Diary newer = saveDiary("a", now, "newer", Feeling.CREATOR.getHAPPY(), photo);
    Diary older = saveDiary("b", now - 1000, "older", Feeling.CREATOR.getSAD());
    // Rows follow the order of the list passed in, newer first; both were created today, so the
    // title starts with "Today, ".
    ListDiaryActivity screen = start(ListDiaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        ListDiaryActivity.class).putParcelableArrayListExtra("diary_list", new ArrayList<>(Arrays.asList(newer, older))));
    assertTrue(text(screen.getWindow().getDecorView(), R.id.tvTitle).startsWith("Today, "));
    RecyclerView list = screen.findViewById(R.id.recyclerView);
    assertEquals("newer", text(item(list, 0), R.id.tvDiaryContent));

    // Tapping a row only records the detail intent, whose extra carries the tapped diary, here
    // "b".
    item(list, 1).performClick();
    Intent detail = shadowOf(screen).getNextStartedActivity();
    assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("b", ((Diary) detail.getParcelableExtra("diary_object")).getDiaryId());
    item(list, 1).findViewById(R.id.btnMore).performClick();
    // idle() lets the menu dialog open before its edit button is looked up.
    idle();
    ShadowDialog.getLatestDialog().findViewById(R.id.btnEditPost).performClick();
    EditDiaryActivity editor = start(EditDiaryActivity.class, shadowOf(screen).getNextStartedActivity());
    ((EditText) editor.findViewById(R.id.edtDiaryContent)).setText("edited");
    editor.findViewById(R.id.btnSave).performClick();
    idle();
    // Once the save settles, the open list shows the new text at the same position.
    assertEquals("edited", text(item(list, 1), R.id.tvDiaryContent));

    // The first row is "a"; deleting it removes its document and its photo file, and with one row
    // left the screen stays open.
    deleteRow(item(list, 0));
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals(Collections.singletonList("b"), storedDiaryIds());
    assertFalse(photoStored(photo));
    assertFalse(screen.isFinishing());
    // Deleting the last row leaves no stored diary, and the screen finishes.
    deleteRow(item(list, 0));
    assertTrue(storedDiaryIds().isEmpty());
    assertTrue(screen.isFinishing());
  }
}
