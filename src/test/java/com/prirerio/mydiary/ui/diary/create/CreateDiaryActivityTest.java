/*
 * Drives the diary create screen with a signed-in user and checks what it stores under
 * users/{uid}/diaries and what it posts on the event bus. setUp subscribes to diary events into a
 * list each test reads, and tearDown disposes the subscription, since the bus is one shared
 * instance that outlives the test. Picked photos come from temp PNG files that Picasso decodes off
 * the main thread, so the tests wait for drawables before checking rows or posting.
 */
package com.prirerio.mydiary.ui.diary.create;

import static com.prirerio.mydiary.TestSupport.idle;
import static com.prirerio.mydiary.TestSupport.idleFor;
import static com.prirerio.mydiary.TestSupport.pickPhoto;
import static com.prirerio.mydiary.util.CalendarUtilKt.formatDate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.action.DiaryAction;
import com.prirerio.mydiary.action.EventBus;
import com.prirerio.mydiary.action.EventData.EventActionDiary;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.calendar.CalendarActivity;
import com.prirerio.mydiary.ui.main.MainActivity;
import com.prirerio.mydiary.util.CalendarUtilKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class CreateDiaryActivityTest {
  private String uid;
  private final List<EventActionDiary> events = new ArrayList<>();
  private Disposable subscription;

  @Before
  public void setUp() {
    TestSupport.reset();
    uid = TestSupport.signInNewUser().getUid();
    subscription = EventBus.INSTANCE.observeEvent(EventActionDiary.class).subscribe(events::add);
  }

  @After
  public void tearDown() {
    subscription.dispose();
  }

  private QuerySnapshot saved() {
    // Reads back the user's diaries collection; idling lets the query task complete before its
    // result is taken.
    Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users").document(uid).collection("diaries").get();
    idle();
    return task.getResult();
  }

  private static String dateRow(Activity activity) {
    return ((TextView) activity.findViewById(R.id.tvCreatedDate)).getText().toString();
  }

  @Test
  public void writeDiaryWithPhotoFromMainScreen() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.btnAdd).performClick();
    // Built from the intent the main screen's add button started.
    CreateDiaryActivity activity = Robolectric.buildActivity(CreateDiaryActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    Calendar today = Calendar.getInstance();
    assertEquals("Today, " + CalendarUtilKt.getMonthShortName(today) + " " + today.get(Calendar.DATE), dateRow(activity));
    // Post starts disabled: there is neither text nor a photo yet.
    assertFalse(activity.findViewById(R.id.btnPost).isEnabled());
    assertTrue(activity.findViewById(R.id.tvHappy).isSelected());

    // The storage permission is asked for first; the picker opens once it is granted.
    activity.findViewById(R.id.tvAddPhoto).performClick();
    idleFor(200);
    assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    // Before the permission is granted, what was started for result is not the picker.
    assertNotEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    // Request code 100 and grant result 0, which is PERMISSION_GRANTED, as the system would report
    // them back.
    activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
    assertEquals("image/*", picker.getType());
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(TestSupport.imageFile(640, 480)));
    LinearLayout rows = activity.findViewById(R.id.layoutPost);
    // awaitImage waits for Picasso to set the drawable of the first row's image.
    Bitmap shown = ((BitmapDrawable) TestSupport.awaitImage(rows.getChildAt(0).findViewById(R.id.imgDiary)).getDrawable()).getBitmap();
    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    assertEquals(screenWidth, shown.getWidth());
    // The 640 by 480 image is shown at screen width with its 4:3 ratio kept: a 320-pixel screen
    // gives 320 by 240, integer division rounding the height down.
    assertEquals(screenWidth * 3 / 4, shown.getHeight());
    assertTrue(activity.findViewById(R.id.btnPost).isEnabled());

    ((EditText) activity.findViewById(R.id.edtDiaryContent)).setText("  Dear diary  ");
    activity.findViewById(R.id.tvLoved).performClick();
    assertTrue(activity.findViewById(R.id.tvLoved).isSelected());
    assertFalse(activity.findViewById(R.id.tvHappy).isSelected());
    activity.findViewById(R.id.btnPost).performClick();
    idle();

    QuerySnapshot saved = saved();
    assertEquals(1, saved.size());
    Diary diary = saved.toObjects(Diary.class).get(0);
    // The stored diaryId equals its document's id.
    assertEquals(saved.getDocuments().get(0).getId(), diary.getDiaryId());
    // Stored trimmed, though the text was typed with spaces on both sides.
    assertEquals("Dear diary", diary.getDiaryContent());
    assertEquals(Feeling.CREATOR.getLOVED(), diary.getFeeling());
    // Compared as formatted dates, so only the day of the stored time must match today.
    assertEquals(formatDate(today), formatDate(new GregorianCalendar() {{ setTimeInMillis(diary.getCreatedDate()); }}));
    assertEquals(1, diary.getNumOfPhoto());
    Photo photo = diary.getPhotos().get(0);
    // The file name is digits in three dash-separated groups, an underscore, then four
    // colon-separated groups.
    assertTrue(photo.getFileName(), photo.getFileName().matches("\\d+-\\d+-\\d+_\\d+:\\d+:\\d+:\\d+"));
    // The download URL's path leads to a readable file under diary-photos named after the photo.
    File file = new File(Uri.parse(photo.getPhotoUrl()).getPath());
    assertTrue(file.getPath().endsWith("/diary-photos/" + photo.getFileName()));
    byte[] bytes = Files.readAllBytes(file.toPath());
    // 0xFF 0xD8 opens every JPEG, so the picked PNG was re-encoded as JPEG before upload.
    assertTrue("JPEG", bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);

    // Exactly one ADD event, carrying the saved diary's id.
    assertEquals(1, events.size());
    assertEquals(DiaryAction.ADD, events.get(0).getActionEvent());
    assertEquals(diary.getDiaryId(), events.get(0).getDiary().getDiaryId());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void postNeedsTextOrPhotoAndThreePhotosHideTheAddBar() throws Exception {
    CreateDiaryActivity activity = Robolectric.buildActivity(CreateDiaryActivity.class).setup().get();
    View post = activity.findViewById(R.id.btnPost);
    View addBar = activity.findViewById(R.id.layoutBottom);
    LinearLayout rows = activity.findViewById(R.id.layoutPost);
    EditText content = activity.findViewById(R.id.edtDiaryContent);
    // Text alone enables Post, and clearing it disables Post again.
    content.setText("x");
    assertTrue(post.isEnabled());
    content.setText("");
    assertFalse(post.isEnabled());
    pickPhoto(activity, 40, 30);
    assertTrue(post.isEnabled());
    pickPhoto(activity, 40, 30);
    assertEquals(View.VISIBLE, addBar.getVisibility());
    pickPhoto(activity, 40, 30);
    // A third photo hides the add bar; removing the third row brings it back.
    assertEquals(View.GONE, addBar.getVisibility());
    rows.getChildAt(2).findViewById(R.id.btnClose).performClick();
    assertEquals(View.VISIBLE, addBar.getVisibility());

    // The permission granted by the pickPhoto calls still holds, so this click opens the picker
    // directly.
    activity.findViewById(R.id.tvAddPhoto).performClick();
    idleFor(200);
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such/photo.png"))));
    assertEquals(activity.getString(R.string.msg_file_not_found), ShadowToast.getTextOfLatestToast());
    // A missing file shows the not-found toast and adds no row, leaving two.
    assertEquals(2, rows.getChildCount());

    // Each removal shifts the next row to index 0, so the same index is tapped twice.
    rows.getChildAt(0).findViewById(R.id.btnClose).performClick();
    rows.getChildAt(0).findViewById(R.id.btnClose).performClick();
    assertEquals(0, rows.getChildCount());
    // With no text and no rows left, Post is disabled again.
    assertFalse(post.isEnabled());
  }

  @Test
  public void offlineOnlyTextPostsAreSaved() throws Exception {
    TestSupport.setOnline(false);
    CreateDiaryActivity withPhoto = Robolectric.buildActivity(CreateDiaryActivity.class).setup().get();
    pickPhoto(withPhoto, 40, 30);
    // Offline, a post with a photo shows an alert, keeps the screen open and stores nothing.
    withPhoto.findViewById(R.id.btnPost).performClick();
    idle();
    assertEquals(withPhoto.getString(R.string.msg_no_network_connection_to_post_photos),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertFalse(withPhoto.isFinishing());
    assertEquals(0, saved().size());

    // The controller is kept so the screen can be destroyed after it finishes.
    ActivityController<CreateDiaryActivity> controller = Robolectric.buildActivity(CreateDiaryActivity.class).setup();
    ((EditText) controller.get().findViewById(R.id.edtDiaryContent)).setText("offline");
    controller.get().findViewById(R.id.btnPost).performClick();
    // A text-only post finishes the screen at once while offline, without waiting for the write.
    assertTrue(controller.get().isFinishing());
    // As on a device, the finished screen is gone before the queued write could report back.
    controller.pause().stop().destroy();
    idle();
    assertEquals("offline", saved().toObjects(Diary.class).get(0).getDiaryContent());
    // Only the text post raised an event; the refused photo post raised none.
    assertEquals(1, events.size());
  }

  @Test
  public void dateRowOffersTodayYesterdayAnotherDayOrCancel() {
    CreateDiaryActivity activity = Robolectric.buildActivity(CreateDiaryActivity.class).setup().get();
    InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
    keyboard.showSoftInput(activity.findViewById(R.id.edtDiaryContent), 0);
    // The keyboard is shown first so the dialog can be seen to hide it.
    assertTrue(shadowOf(keyboard).isSoftInputVisible());
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DATE, -1);

    Dialog dialog = openDateDialog(activity);
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
    // The date dialog sits at the bottom of its window.
    assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
    dialog.findViewById(R.id.btnYesterday).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(formatDate(yesterday), dateRow(activity));

    openDateDialog(activity).findViewById(R.id.btnToday).performClick();
    assertEquals(formatDate(Calendar.getInstance()), dateRow(activity));

    dialog = openDateDialog(activity);
    dialog.findViewById(R.id.btnCancel).performClick();
    assertFalse(dialog.isShowing());

    openDateDialog(activity).findViewById(R.id.btnSelectADay).performClick();
    Intent calendar = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
    // The calendar opens at the current choice, which is today after the Today button above.
    assertTrue(CalendarUtilKt.isToday((Calendar) calendar.getSerializableExtra("diary_created_date")));
    shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK,
        new Intent().putExtra("diary_created_date", new GregorianCalendar(2020, Calendar.MARCH, 15)));
    // March 15, 2020 fell on a Sunday, so the row reads Sun, Mar 15, 2020.
    assertEquals("Sun, Mar 15, 2020", dateRow(activity));
  }

  private static Dialog openDateDialog(Activity activity) {
    activity.findViewById(R.id.tvCreatedDate).performClick();
    // Waits 200 ms of looper time for the dialog to show before taking the newest one.
    idleFor(200);
    return ShadowDialog.getLatestDialog();
  }
}
