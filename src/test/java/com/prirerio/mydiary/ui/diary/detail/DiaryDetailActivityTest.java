/*
 * Drives the diary detail screen under Robolectric for a freshly signed-in user. A saved diary
 * with two stored photos goes in through the "diary_object" extra. The test checks the header row
 * and the photo rows. It then edits the diary through the editor that the edit button requests and
 * checks that the header follows the save. Finally it checks that the back button finishes the
 * screen.
 */
package com.prirerio.mydiary.ui.diary.detail;

import static com.prirerio.mydiary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiaryDetailActivityTest {
  @Test
  public void showsTheDiaryAndItsEdits() {
    reset();
    signInNewUser();
    // The diary that saveDiary returns is what travels in the extra, so the detail screen and the
    // editor it opens refer to the same stored diary.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtra("diary_object",
        saveDiary("a", System.currentTimeMillis(), "dear diary", Feeling.CREATOR.getLOVED(), storePhoto(), storePhoto()));
    DiaryDetailActivity detail = start(DiaryDetailActivity.class, intent);
    RecyclerView list = detail.findViewById(R.id.recyclerView);
    // Three rows means one header for the diary and one row for each of the two photos, so
    // position 2 holds the second photo.
    assertEquals(3, list.getAdapter().getItemCount());
    assertTrue(list.findViewHolderForAdapterPosition(2) instanceof PhotoViewHolder);
    View header = item(list, 0);
    // The diary was created just now, so the date label is expected to start with "Today, ".
    assertTrue(text(header, R.id.tvCreatedDate).startsWith("Today, "));
    assertEquals("dear diary", text(header, R.id.tvDiaryContent));
    assertEquals(View.VISIBLE, header.findViewById(R.id.viewLine).getVisibility());
    assertEquals("Loved", text(header, R.id.tvFeeling));
    assertEquals(R.drawable.bg_feeling_loved, background(header.findViewById(R.id.tvFeeling)));

    detail.findViewById(R.id.btnEdit).performClick();
    // The click only records an intent; start() launches the editor from that recorded intent.
    EditDiaryActivity editor = start(EditDiaryActivity.class, shadowOf(detail).getNextStartedActivity());
    ((EditText) editor.findViewById(R.id.edtDiaryContent)).setText("");
    editor.findViewById(R.id.tvSad).performClick();
    editor.findViewById(R.id.btnSave).performClick();
    // idle() lets the queued save and whatever it broadcasts run before the list is read again.
    idle();
    // The header is looked up again after the update rather than reusing the view read before the
    // edit.
    header = item(list, 0);
    // Emptied content hides both the text view and the divider line, and the Sad background
    // replaces Loved.
    assertEquals(View.GONE, header.findViewById(R.id.tvDiaryContent).getVisibility());
    assertEquals(View.GONE, header.findViewById(R.id.viewLine).getVisibility());
    assertEquals(R.drawable.bg_feeling_sad, background(header.findViewById(R.id.tvFeeling)));

    detail.findViewById(R.id.btnBack).performClick();
    assertTrue(detail.isFinishing());
  }
}
