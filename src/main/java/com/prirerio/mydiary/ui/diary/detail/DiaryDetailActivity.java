/*
 * Shows one diary entry as a list. setupViews reads the Diary parcelable under "diary_object",
 * keeps it and builds a DiaryDetailAdapter over that same object in a vertical RecyclerView.
 * setupListeners then subscribes to EventBus for EventActionDiary events. On an EDIT action it
 * copies the edited values into the held diary, then calls buildItems and notifyDataSetChanged on
 * the adapter. The edit button starts EditDiaryActivity with the diary under the same extra key,
 * and the subscription kept in mDisposable is disposed in onDestroy.
 */
package com.prirerio.mydiary.ui.diary.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.action.DiaryAction;
import com.prirerio.mydiary.action.EventBus;
import com.prirerio.mydiary.action.EventData;
import com.prirerio.mydiary.model.Diary;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class DiaryDetailActivity extends BaseActivity {
    
    
    private Diary diary;
    private DiaryDetailAdapter adapter;
    private Disposable mDisposable;
    
    private final void setupViews() {
        // The diary must come from the starting intent; without that extra the activity cannot
        // build its list.
        Diary intentDiary = (Diary)this.getIntent().getParcelableExtra("diary_object");
        if (intentDiary == null) {
            // sneakyThrow raises the checked Exception itself, and the throw keyword only lets the
            // compiler see that this branch ends.
            throw sneakyThrow(new Exception("Object diary have to not be null"));
        } else {
            this.diary = intentDiary;

            this.adapter = new DiaryDetailAdapter(this.diary);
            RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(MyDiaryResources.Id.recyclerView);
            recyclerView.setAdapter(this.adapter);
            // This second lookup returns the view stored by the previous call, so layout inflation
            // is not searched again.
            recyclerView = (RecyclerView)this.findCachedViewById(MyDiaryResources.Id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    private final void setupListeners() {
        // onCreate calls setupViews first, so diary and adapter are already set when the first
        // event can arrive.
        this.mDisposable = EventBus.INSTANCE.observeEvent(EventData.EventActionDiary.class)
                .subscribe(new Consumer<EventData.EventActionDiary>() {
            @Override
            public final void accept(EventData.EventActionDiary event) {
                // Events with any other action are ignored.
                if (event.getActionEvent() == DiaryAction.EDIT) {
                    // Fields are copied into the existing object rather than replacing the
                    // reference, because the adapter was constructed with this same Diary
                    // instance.
                    Diary target = diary;
                    if (target != null) {
                       target.setCreatedDate(event.getDiary().getCreatedDate());
                    }

                    target = diary;
                    if (target != null) {
                        target.setDiaryContent(event.getDiary().getDiaryContent());
                    }

                    target = diary;
                    if (target != null) {
                       target.setFeeling(event.getDiary().getFeeling());
                    }

                    target = diary;
                    if (target != null) {
                      target.setPhotos(event.getDiary().getPhotos());
                    }

                    DiaryDetailAdapter detailAdapter = adapter;
                    if (detailAdapter != null) {
                        // buildItems runs before notifyDataSetChanged so the list redraws from the
                        // rebuilt items.
                        detailAdapter.buildItems();
                    }
                    detailAdapter = adapter;
                    if (detailAdapter != null) {
                        detailAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        ((ImageButton)this.findCachedViewById(MyDiaryResources.Id.btnBack)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                DiaryDetailActivity.this.finish();
            }
        });
        ((Button)this.findCachedViewById(MyDiaryResources.Id.btnEdit))
                .setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(DiaryDetailActivity.this, EditDiaryActivity.class);
                // Sends the current diary, including any edits already copied in by the event
                // handler above.
                intent.putExtra("diary_object",diary);
                DiaryDetailActivity.this.startActivity(intent);
            }
        });
    }

    // Looks up a view by id once and keeps it for later calls
    @Override
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_diary_detail);
        this.setupViews();
        this.setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the subscription so edit events no longer reach this finished activity.
        if(!this.mDisposable.isDisposed()) {
            this.mDisposable.dispose();
        }

    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw before the call.
        throw (T) thrown;
    }

    private HashMap viewCache;
}
