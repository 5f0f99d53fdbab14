/*
 * Lists the diaries passed in the launching intent, titled with the first diary's date, and lets
 * the user open, edit or delete each one. Taps come back from the adapter and from the
 * more-actions dialog through the listener interfaces this activity implements. A delete removes
 * the entry locally, posts a DELETE event on EventBus, then deletes the Firestore document and
 * each photo file in storage, and closes the screen once the list is empty. An EventBus
 * subscription made in onCreate keeps entries in step with edits made elsewhere and is disposed in
 * onDestroy.
 */
package com.prirerio.mydiary.ui.diary.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.action.DiaryAction;
import com.prirerio.mydiary.action.EventBus;
import com.prirerio.mydiary.action.EventData;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.ui.DiaryActionListener;
import com.prirerio.mydiary.ui.dialog.MoreActionDialog;
import com.prirerio.mydiary.ui.dialog.MoreActionListener;
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;
import com.prirerio.mydiary.ui.main.diary.DiarySpacingDecoration;
import com.prirerio.mydiary.util.CalendarUtilKt;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class ListDiaryActivity extends BaseActivity implements MoreActionListener, DiaryActionListener {

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
    /**
     * Working copy of the intent's diaries, handed to the adapter; every change to it is followed
     * by notifyDataSetChanged.
     */
    private final List<Diary> diaries = new ArrayList<>();
    /**
     * Storage folder for photo files; each photo is addressed by its file name beneath it.
     */
    private final StorageReference photoStorage = FirebaseStorage.getInstance("gs://storage-bucket.example").getReference().child("diary-photos");

    private ListDiaryAdapter mListDiaryAdapter;
    private Disposable mDisposable;
    /**
     * Created on first use in findCachedViewById; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Opens the detail screen with the diary under the key diary_object, the same key used for the
     * edit screen and the more-actions dialog.
     */
    @Override
    public void onItemClick(int position) {
        Diary diary = diaries.get(position);
        Intent intent = new Intent(this, DiaryDetailActivity.class);
        intent.putExtra("diary_object", diary);
        startActivity(intent);
    }

    @Override
    public void onEditPost(Diary diary) {
        Intent intent = new Intent(this, EditDiaryActivity.class);
        intent.putExtra("diary_object", diary);
        startActivity(intent);
    }

    @Override
    public void onDeletePost(final Diary diary) {
        // The confirmation appears 200 ms after the call, on a Handler bound to the calling
        // thread's looper; nothing is deleted unless the user picks Yes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(ListDiaryActivity.this)
                        .setMessage(getString(R.string.msg_confirm_delete_post))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDiary(diary);
                                // Runs after deleteDiary, so removing the last entry closes the
                                // screen.
                                checkFinishIfEmpty();
                            }
                        })
                        .setNegativeButton("No", CancelDeleteListener.INSTANCE)
                        .show();
            }
        }, 200L);
    }

    /**
     * Passes the selected diary to MoreActionDialog as a parcelable argument and registers this
     * activity to receive the user's choice.
     */
    @Override
    public void onMoreClick(int position) {
        MoreActionDialog moreActionDialog = new MoreActionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("diary_object", diaries.get(position));
        moreActionDialog.setArguments(bundle);
        moreActionDialog.setListener(this);
        moreActionDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Updates the list and notifies other screens first, then starts the remote deletions without
     * waiting; their outcomes are only logged by the listener classes.
     */
    private void deleteDiary(Diary diary) {
        if (diary == null) return;
        // List.remove(Object) uses Diary.equals and removes only the first matching entry.
        diaries.remove(diary);
        mListDiaryAdapter.notifyDataSetChanged();
        // Subscribers receive the deletion as a one-element list with the DELETE action.
        EventBus.INSTANCE.post(new EventData.EventReceiveListDiary(Arrays.asList(diary), DiaryAction.DELETE));
        FirebaseUser currentUser = mFirebaseAuth.getCurrentUser();
        // The document path is users/{uid}/diaries/{diaryId}; passing this activity ties the
        // listeners to its lifecycle, so they are removed when it stops.
        firestore.collection("users")
                .document(currentUser.getUid())
                .collection("diaries")
                .document(diary.getDiaryId())
                .delete()
                .addOnSuccessListener(this, DeleteSuccessListener.INSTANCE)
                .addOnFailureListener(this, DeleteFailureListener.INSTANCE);

        // One storage delete per photo, each with its own listeners holding that photo so the log
        // names the file.
        for (Photo photo : diary.getPhotos()) {
            photoStorage.child(photo.getFileName()).delete()
                    .addOnSuccessListener(this, new PhotoDeleteSuccessListener(photo))
                    .addOnFailureListener(this, new PhotoDeleteFailureListener(photo));
        }
    }

    private void checkFinishIfEmpty() {
        if (diaries.isEmpty()) finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupRecyclerView and setupListeners look up views.
        setContentView(R.layout.activity_list_diary);
        setupRecyclerView();
        setupListeners();
    }

    private void setupRecyclerView() {
        // The launcher must supply a non-empty diary_list extra, because the title is read from
        // its first entry.
        ArrayList<Diary> arrayList = getIntent().getParcelableArrayListExtra("diary_list");
        diaries.addAll(arrayList);

        Calendar calendar = Calendar.getInstance();
        // createdDate is read as epoch milliseconds and then formatted as the screen title.
        calendar.setTimeInMillis(diaries.get(0).getCreatedDate());

        TextView tvTitle = (TextView) findCachedViewById(MyDiaryResources.Id.tvTitle);
        tvTitle.setText(CalendarUtilKt.formatDate(calendar));

        RecyclerView recyclerView = (RecyclerView) findCachedViewById(MyDiaryResources.Id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing between items comes from the item_timeline_spacing dimension, converted to
        // pixels.
        recyclerView.addItemDecoration(new DiarySpacingDecoration(getResources().getDimensionPixelSize(R.dimen.item_timeline_spacing)));
        mListDiaryAdapter = new ListDiaryAdapter(diaries, this);
        recyclerView.setAdapter(mListDiaryAdapter);
    }

    private void setupListeners() {
        ((ImageButton) findCachedViewById(MyDiaryResources.Id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Stored so that onDestroy can end the subscription together with the screen.
        mDisposable = EventBus.INSTANCE.observeEvent(EventData.EventActionDiary.class)
                .subscribe(new Consumer<EventData.EventActionDiary>() {
                    @Override
                    public void accept(EventData.EventActionDiary event) {
                        // Copy the edited diary's fields into the matching list entry
                        if (event.getActionEvent() == DiaryAction.EDIT) {
                            // Matches by diaryId with TextUtils.equals, which also treats two null
                            // ids as equal. Fields are copied into the existing object rather than
                            // replacing it, and the search stops at the first match; other actions
                            // are ignored.
                            for (Diary d : diaries) {
                                if (TextUtils.equals(d.getDiaryId(), event.getDiary().getDiaryId())) {
                                    d.setCreatedDate(event.getDiary().getCreatedDate());
                                    d.setDiaryContent(event.getDiary().getDiaryContent());
                                    d.setFeeling(event.getDiary().getFeeling());
                                    d.setPhotos(event.getDiary().getPhotos());
                                    mListDiaryAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mDisposable.isDisposed()) mDisposable.dispose();
    }

    // Looks up views by id once and caches them
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null result from findViewById is stored too, but because get then returns null, the
        // next call for that id searches again.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
