/*
 * Exercises the diary editor against Firestore and Storage under Robolectric. setUp resets state,
 * signs in a new user and points diaries at that user's "diaries" collection under "users". It
 * also subscribes to every EventBus event so tests can check what the editor broadcast, and
 * tearDown disposes that subscription so one test's events do not reach the next. Helpers seed a
 * stored diary with uploaded photos, read back the saved diary and resolve download URLs, each
 * calling idle() so pending tasks finish before results are read.
 */
package com.prirerio.mydiary.ui.diary.edit;

import static com.prirerio.mydiary.TestSupport.idle;
import static com.prirerio.mydiary.TestSupport.idleFor;
import static com.prirerio.mydiary.TestSupport.pickPhoto;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.TestSupport;
import com.prirerio.mydiary.action.DiaryAction;
import com.prirerio.mydiary.action.EventBus;
import com.prirerio.mydiary.action.EventData.EventActionDiary;
import com.prirerio.mydiary.action.EventData.EventReceiveListDiary;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class EditDiaryActivityTest {
  /**
   * 10:30 on 15 March 2020 in the default zone; the editor must show it as "Sun, Mar 15, 2020" and
   * keep it unchanged on save.
   */
  private static final long CREATED = new GregorianCalendar(2020, Calendar.MARCH, 15, 10, 30).getTimeInMillis();
  /**
   * stored() uploads into this folder and downloadUrl() resolves names against it, so a null URL
   * there means the file was removed.
   */
  private final StorageReference photos = FirebaseStorage.getInstance("gs://storage-bucket.example").getReference().child("diary-photos");
  private CollectionReference diaries;
  /**
   * Receives events in the order they are emitted; assertEditEvents expects exactly two after a
   * save.
   */
  private final List<Object> events = new ArrayList<>();
  private Disposable subscription;

  @Before
  public void setUp() {
    TestSupport.reset();
    String uid = TestSupport.signInNewUser().getUid();
    diaries = FirebaseFirestore.getInstance().collection("users").document(uid).collection("diaries");
    subscription = EventBus.INSTANCE.observeEvent(Object.class).subscribe(events::add);
  }

  @After
  public void tearDown() {
    subscription.dispose();
  }

  /** A diary of "before", Sad, stored with its photos uploaded. */
  private Diary stored(int photoCount) throws Exception {
    ArrayList<Photo> list = new ArrayList<>();
    for (int i = 0; i < photoCount; i++) {
      // The nanoTime suffix keeps every uploaded name distinct between photos and between tests.
      StorageReference ref = photos.child("old" + i + "-" + System.nanoTime());
      // Each photo is the bytes of a 40 by 30 test image; the upload task is not awaited here, and
      // the idle() inside downloadUrl runs pending work before the URL is read.
      ref.putBytes(Files.readAllBytes(new File(TestSupport.imageFile(40, 30).getPath()).toPath()));
      list.add(new Photo(ref.getName(), downloadUrl(ref.getName()).toString()));
    }
    DocumentReference doc = diaries.document();
    // The new document's id becomes the diary id, and numOfPhoto is set to photoCount so it
    // matches the list.
    Diary diary = new Diary(doc.getId(), CREATED, "before", Feeling.CREATOR.getSAD(), list, photoCount);
    doc.set(diary);
    // Lets set() complete before the diary is handed to a screen.
    idle();
    return diary;
  }

  private Uri downloadUrl(String fileName) {
    Task<Uri> task = photos.child(fileName).getDownloadUrl();
    idle();
    // A failed lookup yields null, which the tests use to show that a photo file was deleted.
    return task.isSuccessful() ? task.getResult() : null;
  }

  private Diary saved() {
    Task<QuerySnapshot> task = diaries.get();
    idle();
    // Takes the first document only; each test stores a single diary, so that is the one being
    // edited.
    return task.getResult().toObjects(Diary.class).get(0);
  }

  private static ActivityController<EditDiaryActivity> edit(Diary diary) {
    // setup() takes the activity through create, start and resume, with the diary in the same
    // extra the detail screen uses.
    return Robolectric.buildActivity(EditDiaryActivity.class, new Intent().putExtra("diary_object", diary)).setup();
  }

  private static void closePhoto(Activity activity, int row) {
    ((LinearLayout) activity.findViewById(R.id.layoutPost)).getChildAt(row).findViewById(R.id.btnClose).performClick();
  }

  /**
   * Requires exactly two events in order: an EventActionDiary with EDIT carrying the edited
   * content, then an EventReceiveListDiary with EDIT whose first item equals that same diary.
   */
  private void assertEditEvents(String content) {
    assertEquals(2, events.size());
    EventActionDiary action = (EventActionDiary) events.get(0);
    assertEquals(DiaryAction.EDIT, action.getActionEvent());
    assertEquals(content, action.getDiary().getDiaryContent());
    assertEquals(DiaryAction.EDIT, ((EventReceiveListDiary) events.get(1)).getActionEvent());
    assertEquals(action.getDiary(), ((EventReceiveListDiary) events.get(1)).getListDiary().get(0));
  }

  @Test
  public void editDiaryFromDetailScreen() throws Exception {
    // The editor is opened the way the app does it, from the intent recorded when the detail
    // screen's edit button is clicked.
    Diary diary = stored(1);
    String oldName = diary.getPhotos().get(0).getFileName();
    DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class,
        new Intent().putExtra("diary_object", diary)).setup().get();
    detail.findViewById(R.id.btnEdit).performClick();
    EditDiaryActivity activity = Robolectric.buildActivity(EditDiaryActivity.class,
        shadowOf(detail).getNextStartedActivity()).setup().get();
    View save = activity.findViewById(R.id.btnSave);
    assertEquals("Sun, Mar 15, 2020", ((TextView) activity.findViewById(R.id.tvCreatedDate)).getText().toString());
    assertEquals("before", ((EditText) activity.findViewById(R.id.edtDiaryContent)).getText().toString());
    assertTrue(activity.findViewById(R.id.tvSad).isSelected());
    assertFalse(activity.findViewById(R.id.tvHappy).isSelected());
    LinearLayout rows = activity.findViewById(R.id.layoutPost);
    // awaitImage waits for the stored photo to load before its drawable is checked.
    assertNotNull(TestSupport.awaitImage(rows.getChildAt(0).findViewById(R.id.imgDiary)).getDrawable());
    // Nothing differs from the stored diary yet, so Save starts disabled.
    assertFalse(save.isEnabled());

    // Swaps the only stored photo for a picked 640 by 480 one and sets text padded with spaces,
    // which must be saved trimmed as "after".
    closePhoto(activity, 0);
    pickPhoto(activity, 640, 480);
    ((EditText) activity.findViewById(R.id.edtDiaryContent)).setText(" after ");
    activity.findViewById(R.id.tvHappy).performClick();
    save.performClick();
    idle();

    // After the save the closed photo's file no longer resolves in storage.
    assertNull(downloadUrl(oldName));
    Diary saved = saved();
    assertEquals(CREATED, saved.getCreatedDate());
    assertEquals("after", saved.getDiaryContent());
    assertEquals(Feeling.CREATOR.getHAPPY(), saved.getFeeling());
    // Still one photo: the old one was closed and the new one added.
    assertEquals(1, saved.getNumOfPhoto());
    Photo added = saved.getPhotos().get(0);
    assertEquals(downloadUrl(added.getFileName()).toString(), added.getPhotoUrl());
    // The URL resolves to a local file path here, so its bytes can be read; 0xFF followed by 0xD8
    // is the JPEG start marker, showing the picked image was stored as JPEG.
    byte[] bytes = Files.readAllBytes(new File(Uri.parse(added.getPhotoUrl()).getPath()).toPath());
    assertTrue("JPEG", bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
    assertEditEvents("after");
    // A successful save finishes the editor.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void saveIsOnlyOnWhileSomethingDiffers() throws Exception {
    // Two stored photos, text "before", feeling Sad, created 15 March 2020 at 10:30.
    EditDiaryActivity activity = edit(stored(2)).get();
    View save = activity.findViewById(R.id.btnSave);
    View addBar = activity.findViewById(R.id.layoutBottom);
    EditText content = activity.findViewById(R.id.edtDiaryContent);
    assertFalse(save.isEnabled());

    // idleFor(200) gives the date dialog time to appear before the latest dialog is read.
    activity.findViewById(R.id.tvCreatedDate).performClick();
    idleFor(200);
    ShadowDialog.getLatestDialog().findViewById(R.id.btnYesterday).performClick();
    assertTrue(save.isEnabled());
    activity.findViewById(R.id.tvCreatedDate).performClick();
    idleFor(200);
    ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectADay).performClick();
    // The picker's result is 15 March 2020 at midnight, and Save turns off again, so the date
    // counts as unchanged even though the stored time is 10:30.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra("diary_created_date", new GregorianCalendar(2020, Calendar.MARCH, 15)));
    assertFalse(save.isEnabled());

    // Picking Happy enables Save, and going back to Sad disables it again.
    activity.findViewById(R.id.tvHappy).performClick();
    assertTrue(save.isEnabled());
    activity.findViewById(R.id.tvSad).performClick();
    assertFalse(save.isEnabled());

    content.setText("changed");
    assertTrue(save.isEnabled());
    content.setText("before");
    assertFalse(save.isEnabled());
    // Empty text still differs from "before", and the photos remain, so Save is enabled.
    content.setText("");
    assertTrue(save.isEnabled());
    content.setText("before");

    // With two photos the add bar is visible; after a third is picked it is hidden, and closing
    // that third photo shows it again and disables Save.
    assertEquals(View.VISIBLE, addBar.getVisibility());
    pickPhoto(activity, 40, 30);
    assertTrue(save.isEnabled());
    assertEquals(View.GONE, addBar.getVisibility());
    closePhoto(activity, 2);
    assertFalse(save.isEnabled());
    assertEquals(View.VISIBLE, addBar.getVisibility());

    // Removing an original photo counts as a change.
    closePhoto(activity, 0);
    assertTrue(save.isEnabled());
    // An edit that leaves neither text nor photos is not saved.
    closePhoto(activity, 0);
    content.setText("");
    assertFalse(save.isEnabled());
  }

  @Test
  public void aPhotoSavedBeforeItShowsIsReadFromItsFile() throws Exception {
    // The diary has no photos; pickPhotoUnshown adds one whose image is never displayed, and the
    // save must still read it from its file, so numOfPhoto becomes 1.
    EditDiaryActivity activity = edit(stored(0)).get();
    TestSupport.pickPhotoUnshown(activity, 40, 30);
    activity.findViewById(R.id.btnSave).performClick();
    idle();
    assertEquals(1, saved().getNumOfPhoto());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void offlineOnlyEditsWithoutNewPhotosAreSaved() throws Exception {
    Diary diary = stored(1);
    String oldName = diary.getPhotos().get(0).getFileName();
    // While offline, a save that includes a newly picked photo shows the no-network message, keeps
    // the editor open and leaves the stored diary with its one photo.
    TestSupport.setOnline(false);
    EditDiaryActivity withPhoto = edit(diary).get();
    pickPhoto(withPhoto, 40, 30);
    withPhoto.findViewById(R.id.btnSave).performClick();
    idle();
    assertEquals(withPhoto.getString(R.string.msg_no_network_connection_to_post_photos),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertFalse(withPhoto.isFinishing());
    assertEquals(1, saved().getNumOfPhoto());

    // A second editor closes the photo and changes the text without adding a photo, so its save
    // goes ahead offline and the screen finishes at once.
    ActivityController<EditDiaryActivity> controller = edit(diary);
    closePhoto(controller.get(), 0);
    ((EditText) controller.get().findViewById(R.id.edtDiaryContent)).setText("offline");
    controller.get().findViewById(R.id.btnSave).performClick();
    assertTrue(controller.get().isFinishing());
    // As on a device, the finished screen is gone before the queued write could report back.
    controller.pause().stop().destroy();
    // Running pending work after destroy lets the queued write and the photo deletion complete.
    idle();
    assertEquals("offline", saved().getDiaryContent());
    assertEquals(0, saved().getNumOfPhoto());
    assertNull(downloadUrl(oldName));
    // Both edit events are present even though the editor was destroyed before the write reported
    // back.
    assertEditEvents("offline");
  }
}
