package com.prirerio.mydiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.app.AlertDialog;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Feeling;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/** Shared steps of the tests: the stand-ins keep their state in statics, so each test starts clean. */
public final class TestSupport {
  public static final String PASSWORD = "password1";

  private TestSupport() {
  }

  /** Signs out and clears the remote config's server side. */
  public static void reset() {
    FirebaseAuth.getInstance().signOut();
    FirebaseRemoteConfig.serverValues.clear();
    FirebaseRemoteConfig.fetchFailure = null;
    setOnline(true);
    // Android starts the manifest's content providers with the app, Robolectric only on first use:
    // Picasso takes its context from its provider.
    RuntimeEnvironment.getApplication().getContentResolver()
        .getType(Uri.parse("content://com.prirerio.mydiary.com.squareup.picasso"));
  }

  /** A new account with a unique e-mail, signed in. */
  public static FirebaseUser signInNewUser() {
    String email = "user-" + UUID.randomUUID() + "@example.com";
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
    idle();
    return FirebaseAuth.getInstance().getCurrentUser();
  }

  public static void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED) : null);
  }

  /** The users/{uid} document as stored, or null when there is none. */
  public static StoredUser storedUser(String uid) {
    Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users").get();
    idle();
    List<DocumentSnapshot> documents = task.getResult().getDocuments();
    for (int i = 0; i < documents.size(); i++) {
      if (documents.get(i).getId().equals(uid)) {
        return task.getResult().toObjects(StoredUser.class).get(i);
      }
    }
    return null;
  }

  /** Checks users/{uid} holds the user and this device, as the app writes it. */
  public static void assertUserSaved(FirebaseUser user) {
    StoredUser stored = storedUser(user.getUid());
    assertEquals(user.getUid(), stored.uid);
    assertEquals(user.getEmail(), stored.email);
    assertEquals("Android", stored.device.get("deviceType"));
    assertEquals(Build.VERSION.RELEASE, stored.device.get("osVersion"));
    assertEquals(Build.MANUFACTURER + " " + Build.MODEL, stored.device.get("deviceName"));
    assertEquals("1.0.1", stored.device.get("appVersion"));
  }

  /** The fields of a users/{uid} document (the app's User has no no-argument constructor to read into). */
  public static final class StoredUser {
    public String uid;
    public String email;
    public Map<String, String> device;
  }

  /** A PNG of the given size in a temp file, as a photo picker would hand it over. */
  public static Uri imageFile(int width, int height) throws IOException {
    File file = File.createTempFile("picked", ".png");
    file.deleteOnExit();
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file);
  }

  /**
   * Taps the diary screen's add-photo bar (storage permission granted), answers the picker with a
   * new image and waits until Picasso shows it in the last photo row.
   */
  public static void pickPhoto(Activity activity, int width, int height) throws Exception {
    pickPhotoUnshown(activity, width, height);
    LinearLayout rows = activity.findViewById(R.id.layoutPost);
    awaitImage(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.imgDiary));
  }

  /** As pickPhoto, but returns before Picasso has shown the image. */
  public static void pickPhotoUnshown(Activity activity, int width, int height) throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    activity.findViewById(R.id.tvAddPhoto).performClick();
    idleFor(200);
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(imageFile(width, height)));
  }

  /** Picasso decodes on its own threads and delivers on the main looper after a batch delay. */
  public static ImageView awaitImage(ImageView view) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 60_000; view.getDrawable() == null && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      idleFor(250);
    }
    return view;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static CollectionReference diaries() {
    return FirebaseFirestore.getInstance().collection("users")
        .document(FirebaseAuth.getInstance().getCurrentUser().getUid()).collection("diaries");
  }

  /** Stores a diary of the signed-in user, as the create screen does. */
  public static Diary saveDiary(String id, long createdDate, String text, Feeling feeling, Photo... photos) {
    ArrayList<Photo> list = new ArrayList<>(Arrays.asList(photos));
    Diary diary = new Diary(id, createdDate, text, feeling, list, list.size());
    diaries().document(id).set(diary);
    idle();
    return diary;
  }

  public static List<String> storedDiaryIds() {
    Task<QuerySnapshot> task = diaries().get();
    idle();
    List<String> ids = new ArrayList<>();
    for (DocumentSnapshot document : task.getResult().getDocuments()) ids.add(document.getId());
    return ids;
  }

  /** Uploads a photo to the bucket and folder the create screen uses. */
  public static Photo storePhoto() {
    String name = UUID.randomUUID().toString();
    photoFile(name).putBytes(new byte[] {1});
    idle();
    return new Photo(name, photoUrl(new Photo(name, "")).getResult().toString());
  }

  public static boolean photoStored(Photo photo) {
    return photoUrl(photo).isSuccessful();
  }

  private static StorageReference photoFile(String name) {
    return FirebaseStorage.getInstance("gs://storage-bucket.example").getReference().child("diary-photos").child(name);
  }

  private static Task<Uri> photoUrl(Photo photo) {
    Task<Uri> url = photoFile(photo.getFileName()).getDownloadUrl();
    idle();
    return url;
  }

  /** Starts the main screen, lets its first loads finish and returns its tab of this type. */
  public static <T extends Fragment> T mainTab(Class<T> type) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) return type.cast(fragment);
    }
    throw new AssertionError(type);
  }

  /** Starts a screen with the intent passed through a Parcel, as Android hands it over. */
  public static <T extends Activity> T start(Class<T> type, Intent intent) {
    Parcel parcel = Parcel.obtain();
    intent.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent delivered = Intent.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    delivered.setExtrasClassLoader(Diary.class.getClassLoader());
    return Robolectric.buildActivity(type, delivered).setup().get();
  }

  /** A list item's view, scrolled into sight and laid out. */
  public static View item(RecyclerView list, int position) {
    list.scrollToPosition(position);
    idle();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  public static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** The drawable resource of the view's background, 0 for none. */
  public static int background(View view) {
    return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
  }

  /** Taps a diary row's more button, Delete in the bottom dialog, then Yes. */
  public static void deleteRow(View row) {
    row.findViewById(R.id.btnMore).performClick();
    idle();
    ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePost).performClick();
    idleFor(200);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }
}
