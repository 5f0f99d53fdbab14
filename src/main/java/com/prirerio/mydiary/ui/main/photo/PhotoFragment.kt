/*
 * Loads the signed-in user's diaries that have photos from Firestore, one page at a time, and
 * flattens their photos into a single grid list. onCreateView must build the adapter first,
 * because appendDiaries, replaceDiary and removeDiaryItem each rebuild the shared photos list from
 * diaries and then notify mAdapter. fetchPhotos runs once when the view is created and again
 * whenever the grid is scrolled to its last photo, gated by isLoading and isLastPage. Diary events
 * from the bus add, edit or remove diaries; adds and edits also re-sort the list newest first.
 */
package com.prirerio.mydiary.ui.main.photo

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.prirerio.mydiary.MyDiaryResources
import com.prirerio.mydiary.R
import com.prirerio.mydiary.action.DiaryAction
import com.prirerio.mydiary.action.EventBus
import com.prirerio.mydiary.action.EventData
import com.prirerio.mydiary.model.Diary
import com.prirerio.mydiary.model.Photo
import com.prirerio.mydiary.ui.main.photo.detail.PhotoDetailActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Shows the photos of the signed-in user's diaries in a three-column grid. Diaries with at least
 * one photo are loaded 25 per page, and EventBus diary events keep the list current.
 */
class PhotoFragment : Fragment() {

    private lateinit var mRootView: View
    private val diaries: MutableList<Diary> = mutableListOf()
    /**
     * Holds the photos of every diary, in diary order. The adapter keeps this same list object, so
     * it is cleared and refilled in place rather than reassigned.
     */
    private val photos: MutableList<Photo> = mutableListOf()
    private lateinit var mAdapter: PhotoAdapter
    /**
     * The diary-event subscription. It is disposed when setupListeners runs again and in
     * onDestroy.
     */
    private lateinit var mDisposable: Disposable

    private val mDatabase = FirebaseFirestore.getInstance()
    private var mFirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Set when a page comes back empty or a request fails. After that, fetchPhotos returns at once
     * for the rest of this fragment instance.
     */
    private var isLastPage = false
    /**
     * onScrolled can fire many times while the last cell is visible. This flag keeps a second
     * request from starting before the first one finishes.
     */
    private var isLoading = false
    /**
     * Null until the first fetch. After each non-empty page, it is replaced by a query that starts
     * after that page's last document.
     */
    private var pageQuery: Query? = null

    // Query for the next page, starting after the given document
    private fun buildQueryAfter(cursor: DocumentSnapshot): Query {
        // Requires a signed-in user, because the !! throws when there is none.
        val firebaseUser = mFirebaseAuth.currentUser!!
        return mDatabase
            .collection("users")
            .document(firebaseUser.uid)
            .collection("diaries")
            .whereGreaterThan("numOfPhoto", 0)
            .startAfter(cursor)
            .limit(25)
    }

    private fun setupListeners() {
        // A recreated view replaces the earlier subscription.
        if (this::mDisposable.isInitialized) mDisposable.dispose()
        // EDIT and DELETE act only on the first diary in the event, so those events need a
        // non-empty list.
        mDisposable = EventBus.INSTANCE.observeEvent(EventData.EventReceiveListDiary::class.java)
            .subscribe(object : Consumer<EventData.EventReceiveListDiary>{
                override fun accept(event: EventData.EventReceiveListDiary) {
                    when(event.actionEvent) {
                        DiaryAction.ADD -> {
                            appendDiaries(event.listDiary)
                        }
                        DiaryAction.EDIT -> {
                            replaceDiary(event.listDiary[0])
                        }
                        DiaryAction.DELETE -> {
                            removeDiaryItem(event.listDiary[0])
                        }
                        else -> {}
                    }
                }
            })


        mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)!!.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val recyclerView = mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)

                val manager = recyclerView!!.layoutManager as GridLayoutManager
                // Compares against the photo count, not the diary count. For example, with 30
                // photos, a last visible index of 29 requests the next page.
                if (manager.findLastVisibleItemPosition() == photos.size - 1) {
                    Log.d(TAG, "End list")
                    fetchPhotos()
                }
            }
        })
    }

    private fun fetchPhotos() {
        if (isLastPage) return
        if (isLoading) return

        mRootView.findViewById<ProgressBar>(MyDiaryResources.Id.progressBar)!!.visibility = View.VISIBLE
        // The first page has no cursor, so it is built here. Later pages come from
        // buildQueryAfter.
        if (pageQuery == null) {
            val firebaseUser = mFirebaseAuth.currentUser!!
            pageQuery = mDatabase
                .collection("users")
                .document(firebaseUser.uid)
                .collection("diaries")
                .whereGreaterThan("numOfPhoto", 0)
                .limit(25)
        }
        isLoading = true

        Log.d(TAG, "Get photos...")
        pageQuery!!
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot>{
                override fun onSuccess(result: QuerySnapshot?) {
                    mRootView.findViewById<ProgressBar>(MyDiaryResources.Id.progressBar)!!.visibility = View.GONE
                    val diaries = result!!.toObjects(Diary::class.java)
                    appendDiaries(diaries)
                    updateEmptyState()

                    // A page with fewer than 25 documents still produces a next query. The end is
                    // only detected when a later fetch returns no documents.
                    if (result.isEmpty) {
                        isLastPage = true
                    } else {
                        val lastVisible = result.documents[result.size() - 1]
                        pageQuery = buildQueryAfter(lastVisible)
                    }
                    isLoading = false
                }
            })
            .addOnFailureListener(object : OnFailureListener{
                override fun onFailure(exception: Exception) {
                    mRootView.findViewById<ProgressBar>(MyDiaryResources.Id.progressBar)!!.visibility = View.GONE
                    updateEmptyState()
                    // A failure also stops paging, so scrolling does not retry the request.
                    isLastPage = true
                    isLoading = false
                    Log.w(TAG, "Error getting documents.", exception)
                }
            })
    }

    /**
     * Visibility depends on photos, not diaries. Every diary the query returns has numOfPhoto > 0,
     * but the empty view shows whenever the flattened list is empty.
     */
    private fun updateEmptyState() {
        if (photos.isEmpty()) {
            mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)!!.visibility = View.GONE
            mRootView.findViewById<LinearLayout>(MyDiaryResources.Id.llNoTimelineItem)!!.visibility = View.VISIBLE
        } else {
            mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)!!.visibility = View.VISIBLE
            mRootView.findViewById<LinearLayout>(MyDiaryResources.Id.llNoTimelineItem)!!.visibility = View.GONE
        }
    }

    private fun appendDiaries(list: List<Diary>) {
        diaries.addAll(list)
        // distinctBy keeps the first occurrence of each diaryId. If diaries holds [A] and the list
        // is [A', B], the merged list [A, A', B] becomes [A, B], and A' is dropped.
        val temp = diaries.distinctBy { it.diaryId }
        diaries.clear()
        diaries.addAll(temp)
        if (diaries.size > 1) {
            // Passes createdDate in reverse order, so the newest diary comes first. compareValues
            // puts null dates last.
            diaries.sortWith(NewestFirstComparator())
        }

        photos.clear()
        for (item in diaries) {
            photos.addAll(item.photos)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun replaceDiary(diary: Diary) {
        for (item in diaries) {
            if (item.diaryId == diary.diaryId) {
                // The entry is changed in place before sorting, because a new createdDate can move
                // it. If no diaryId matches, nothing changes except the re-sort and rebuild.
                item.photos = diary.photos
                item.createdDate = diary.createdDate
                break
            }
        }
        if (diaries.size > 1) {
            diaries.sortWith(NewestFirstDiaryComparator())
        }

        photos.clear()
        for (item in diaries) {
            photos.addAll(item.photos)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun removeDiaryItem(diary: Diary) {
        for (item in diaries) {
            if (item.diaryId == diary.diaryId) {
                // Breaking right after the removal ends the loop before its iterator advances
                // again, so the list change does not raise a ConcurrentModificationException.
                diaries.remove(item)
                break
            }
        }
        photos.clear()
        for (item in diaries) {
            photos.addAll(item.photos)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        // Three columns. Each cell's height is set by PhotoViewHolder to match this width.
        val layoutManager = GridLayoutManager(activity!!, 3, LinearLayoutManager.VERTICAL, false)
        mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)!!.layoutManager = layoutManager
        val spacing = resources.getDimensionPixelSize(R.dimen.item_photo_spacing)
        mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)!!.addItemDecoration(PhotoSpacingDecoration(spacing))

        mAdapter = PhotoAdapter(photos, object : PhotoClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity, PhotoDetailActivity::class.java)
                intent.putExtra("current_position", position)
                // The detail screen gets a copy of the whole flattened list, and the clicked
                // position indexes into that copy.
                val listObjectToPass = ArrayList<Photo>()
                for (item in photos) {
                    listObjectToPass.add(item)
                }
                intent.putParcelableArrayListExtra("list_photo_object", listObjectToPass)
                startActivity(intent)
            }
        })
        mRootView.findViewById<RecyclerView>(MyDiaryResources.Id.recyclerView)!!.adapter = mAdapter
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_photo, container, false)
        // This order is required: the adapter must exist before events or the first page call
        // appendDiaries.
        setupRecyclerView()
        setupListeners()
        fetchPhotos()
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // mDisposable is lateinit and only set in setupListeners, so this assumes onCreateView has
        // already run.
        if (!mDisposable.isDisposed) {
            mDisposable.dispose()
        }
        super.onDestroy()
    }

    class NewestFirstComparator : Comparator<Diary> {
        override fun compare(o1: Diary, o2: Diary): Int {
            return compareValues(o2.createdDate, o1.createdDate)
        }
    }

    class NewestFirstDiaryComparator : Comparator<Diary> {
        override fun compare(o1: Diary, o2: Diary): Int {
            return compareValues(o2.createdDate, o1.createdDate)
        }
    }

    companion object {

        private const val TAG = "PhotoFragment"
    }

}
