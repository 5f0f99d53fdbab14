/*
 * Shows the signed-in user's diaries as a newest-first timeline, paged in groups of 25 from a
 * Firestore subcollection, and keeps it in step with diary changes arriving over an event bus.
 * onCreateView must run first: it inflates rootView, builds the adapter over the diaries list,
 * subscribes to events and loads the first page. Scrolling to the last row loads further pages
 * through a cursor query, guarded by isLoading and hasReachedEnd. Every path that changes diaries
 * then refreshes the empty state and notifies the adapter. Deleting removes the diary locally
 * first, then deletes its document and each attached photo in Storage.
 */
package com.prirerio.mydiary.ui.main.diary

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.prirerio.mydiary.R
import com.prirerio.mydiary.action.DiaryAction
import com.prirerio.mydiary.action.EventBus
import com.prirerio.mydiary.action.EventData
import com.prirerio.mydiary.model.Diary
import com.prirerio.mydiary.ui.DiaryActionListener
import com.prirerio.mydiary.ui.dialog.MoreActionDialog
import com.prirerio.mydiary.ui.dialog.MoreActionListener
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity
import com.prirerio.mydiary.ui.diary.edit.EditDiaryActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_timeline.view.*

/**
 * TimelineFragment is fragment handle all process of diary timeline.
 */

class TimelineFragment : Fragment(), MoreActionListener, DiaryActionListener {
    private val firestore = FirebaseFirestore.getInstance()
    private var firebaseAuth = FirebaseAuth.getInstance()
    // Storage folder for diary photos; each photo is deleted as a child of it named by its
    // fileName.
    private val photosRef = FirebaseStorage.getInstance("gs://storage-bucket.example")
            .reference.child("diary-photos")
    // Assigned in setupRecyclerView, which onCreateView runs before anything that notifies the
    // adapter.
    private lateinit var timelineAdapter: MainDiaryAdapter
    // Mutated in place and never reassigned, since this is the list handed to the adapter and
    // indexed by click positions.
    private val diaries: MutableList<Diary> = arrayListOf()
    // Null until the first load; afterwards the query for the next page, rebuilt from the last
    // document of each non-empty page.
    private var nextQuery: Query? = null
    // True while a page request is in flight, so repeated scroll callbacks do not start
    // overlapping loads.
    private var isLoading = false
    private lateinit var disposable: Disposable
    // Once true it is never cleared, so loadNextPage does nothing more for this fragment instance.
    private var hasReachedEnd = false
    private lateinit var rootView: View

    companion object {
        /**
         * Log tag also used by the delete and photo-delete listeners.
         */
        const val TAG = "TimelineFragment"
    }

    // Same ordering and page size as the first query, continuing after lastVisible; currentUser!!
    // throws if nobody is signed in.
    private fun buildQueryAfter(lastVisible: DocumentSnapshot): Query {
        return firestore.collection("users")
                .document(firebaseAuth.currentUser!!.uid)
                .collection("diaries")
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .startAfter(lastVisible).limit(25L)
    }

    /**
     * Event

     * * [EventData.EventActionDiary] contains a diary post, base on action event: add/edit -> upset a diary,
     * * delete -> delete a diary
     *
     * - After done above actions -> send another event [EventData.EventReceiveListDiary]
     * contains list of diaries and action
     */
    private fun subscribeEvents() {
        // Held so onDestroy can dispose it. Each action mutates the shared list, then refreshes
        // the empty state and the adapter. A recreated view replaces the earlier subscription.
        if (this::disposable.isInitialized) disposable.dispose()
        disposable = EventBus.INSTANCE.observeEvent(EventData.EventActionDiary::class.java).subscribe { event ->
            // begin observe event
            when (event.actionEvent) {
                // The new diary is appended and the list resorted newest first; with createdDate
                // values 30 and 10 loaded, an added 20 ends at index 1, which is then scrolled to.
                DiaryAction.ADD -> {
                    diaries.add(event.diary)
                    if (diaries.size > 1) {
                        diaries.sortWith(AddedDiaryComparator())
                    }
                    scrollToPosition(diaries.indexOf(event.diary))
                    EventBus.INSTANCE.post(EventData.EventReceiveListDiary(listOf(event.diary), DiaryAction.ADD))
                }
                DiaryAction.EDIT -> {
                    // Matches by diaryId, not by object equality; if no loaded diary matches,
                    // return@subscribe leaves the whole lambda, so the refresh at the end is
                    // skipped too.
                    val oldEditDiary = diaries.firstOrNull {
                        TextUtils.equals(it.diaryId, event.diary.diaryId)
                    } ?: return@subscribe
                    // Copies the edited fields into the existing object, keeping its identity in
                    // the list; diaryId is not copied and stays the match key.
                    oldEditDiary.createdDate = event.diary.createdDate
                    oldEditDiary.diaryContent = event.diary.diaryContent
                    oldEditDiary.feeling = event.diary.feeling
                    oldEditDiary.photos = event.diary.photos
                    if (diaries.size > 1) {
                        diaries.sortWith(EditedDiaryComparator())
                    }
                    // Unlike ADD and DELETE, an edit posts no list event.
                    scrollToPosition(diaries.indexOf(oldEditDiary))
                }
                DiaryAction.DELETE -> {
                    // remove relies on Diary's equals; if no loaded diary is equal, nothing is
                    // removed but the event is still re-posted.
                    diaries.remove(event.diary)
                    EventBus.INSTANCE.post(EventData.EventReceiveListDiary(listOf(event.diary), DiaryAction.DELETE))
                }
                else -> {
                    // Nothing
                }
            }
            // end observe event
            // Refresh UI
            refreshEmptyState()
            timelineAdapter.notifyDataSetChanged()
        }
        (rootView.findViewById(R.id.recyclerView) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = (rootView.findViewById(R.id.recyclerView) as RecyclerView).layoutManager as LinearLayoutManager
                // With 25 diaries loaded this fires once row 24 is visible; with an empty list
                // both sides can be -1 (RecyclerView.NO_POSITION), which also triggers a load.
                if (layoutManager.findLastVisibleItemPosition() == diaries.size - 1) {
                    Log.d(TAG, "End list")
                    loadNextPage()
                }
            }
        })
    }

    /**
     * Query data from firebase server
     */
    private fun loadNextPage() {
        // reach the end -> return
        if (hasReachedEnd) {
            return
        }

        // still querying data -> return
        if (isLoading) {
            return
        }

        // show progress bar
        (rootView.findViewById(R.id.progressBar) as ProgressBar).visibility = View.VISIBLE

        // first time load data
        if (nextQuery == null) {
            // First page: the newest 25 diaries of the signed-in user; later pages come from
            // buildQueryAfter.
            nextQuery = firestore.collection("users")
                    .document(firebaseAuth.currentUser!!.uid)
                    .collection("diaries")
                    .orderBy("createdDate", Query.Direction.DESCENDING)
                    .limit(25L)
        }

        // begin querying data
        isLoading = true
        // Success merges the page and advances the cursor; failure stops paging for good, because
        // hasReachedEnd is never cleared.
        nextQuery!!.get().addOnSuccessListener { documentSnapshots ->
            // hide progress bar
            (rootView.findViewById(R.id.progressBar) as ProgressBar).visibility = View.GONE
            // retrieve data from server
            val queryDiaries = documentSnapshots.toObjects(Diary::class.java)
            // save query data into list
            diaries.addAll(queryDiaries)
            // Remove duplicated item
            val uniqueSet: HashSet<String> = HashSet()
            // Keeps only the first entry per diaryId, so a diary already held, such as one added
            // through an ADD event, wins over its fetched copy; the merged list is not resorted.
            val result: MutableList<Diary> = ArrayList()
            for (diary: Diary in diaries) {
                // HashSet.add returns false for an id already seen, which drops that later
                // duplicate.
                if (uniqueSet.add(diary.diaryId))
                    result.add(diary)
            }
            diaries.clear()
            diaries.addAll(result)
            // Refresh UI
            refreshEmptyState()
            timelineAdapter.notifyDataSetChanged()
            // send event
            val listDiary = documentSnapshots.toObjects(Diary::class.java)
            EventBus.INSTANCE.post(EventData.EventReceiveListDiary(listDiary, DiaryAction.ADD))
            // if no more data to query -> end loading
            if (documentSnapshots.isEmpty) {
                // end loading
                hasReachedEnd = true
            } else {
                // build the query for the next page
                val lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                // A short page such as 5 of 25 still builds a next query; only the following empty
                // result sets hasReachedEnd, so 30 diaries take three requests.
                nextQuery = buildQueryAfter(lastVisible)
            }
            isLoading = false

        }.addOnFailureListener { exception ->
            // hide progress bar
            (rootView.findViewById(R.id.progressBar) as ProgressBar).visibility = View.GONE
            // Refresh UI
            refreshEmptyState()
            // end loading
            hasReachedEnd = true
            // complete loading
            isLoading = false
            Log.w(TAG, "Error getting documents.", exception)
        }
    }

    /**
     * Refresh status when no item.
     */
    private fun refreshEmptyState() {
        // Swaps the list for the empty-state layout; called after each change to diaries and after
        // a failed load.
        if (diaries.isEmpty()) {
            rootView.recyclerView.visibility = View.GONE
            rootView.llNoTimelineItem.visibility = View.VISIBLE
        } else {
            rootView.recyclerView.visibility = View.VISIBLE
            rootView.llNoTimelineItem.visibility = View.GONE
        }
    }
    /**
     * Init recyclerView, set adapter, set item listener
     */
    private fun setupRecyclerView() {
        rootView.recyclerView.layoutManager = LinearLayoutManager(context)
        rootView.recyclerView.addItemDecoration(DiarySpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.item_timeline_spacing)))
        // Must exist before subscribeEvents and loadNextPage, since both notify this adapter.
        timelineAdapter = MainDiaryAdapter(diaries, this)
        rootView.recyclerView.adapter = timelineAdapter
    }

    /**
     * Delete diary from firestore server
     * Delete all photos was attached to delete diary
     */
    private fun deleteDiary(diary: Diary?) {
        // A null diary from the dialog is ignored.
        if (diary == null) return
        // delete from list diary
        diaries.remove(diary)
        // Refresh UI
        refreshEmptyState()
        timelineAdapter.notifyDataSetChanged()
        // send delete event
        EventBus.INSTANCE.post(EventData.EventReceiveListDiary(listOf(diary), DiaryAction.DELETE))

        // Remote deletes start only after the local removal and their listeners only log, so a
        // failed delete is not restored to the list. Passing the activity scopes the listeners to
        // it, and activity!! throws if the fragment is detached.
        val user = firebaseAuth.currentUser!!

        // delete diary
        firestore.collection("users")
                .document(user.uid)
                .collection("diaries")
                .document(diary.diaryId).delete()
                .addOnSuccessListener(activity!!, DeleteSuccessListener)
                .addOnFailureListener(activity!!, DeleteFailureListener)
        // delete diary's photos
        for (photo in diary.photos) {
            // Each photo delete runs independently of the document delete and of the others, so
            // some may succeed while others fail.
            photosRef.child(photo.fileName)
                    .delete()
                    .addOnSuccessListener(activity!!, PhotoDeleteSuccessListener(photo))
                    .addOnFailureListener(activity!!, PhotoDeleteFailureListener(photo))
        }
    }

    /**
     * Scroll to target position after added/edited a diary in some milliseconds
     */
    private fun scrollToPosition(position: Int) {
        // Handler() binds to the calling thread's Looper, so the scroll runs there 200 ms later,
        // after the notifyDataSetChanged that follows this call in the event handler.
        Handler().postDelayed({
            (rootView.findViewById(R.id.recyclerView) as RecyclerView).scrollToPosition(position)
        }, 200)
    }

    /**
     * Framework events
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_timeline, container, false)
        // Order matters: rootView must be set before the adapter, the scroll listener and the
        // first load can use it.
        setupRecyclerView()
        subscribeEvents()
        loadNextPage()
        return rootView
    }

    /**
     * Click item listener
     */
    override fun onItemClick(position: Int) {
        // position comes from the adapter and indexes the same diaries list.
        val selectedDiary = diaries[position]
        startActivity(Intent(context, DiaryDetailActivity::class.java)
                .putExtra("diary_object", selectedDiary))
    }

    override fun onMoreClick(position: Int) {
        val moreActionDialog = MoreActionDialog()

        val bundle = Bundle()
        // Uses the same "diary_object" key as the detail and edit screens; the dialog reports back
        // through onEditPost or onDeletePost on this fragment.
        bundle.putParcelable("diary_object", diaries[position])

        moreActionDialog.arguments = bundle
        moreActionDialog.setListener(this)
        moreActionDialog.show(activity?.supportFragmentManager, null)
    }

    /**
     * Edit diary button was clicked listener
     */
    override fun onEditPost(diary: Diary?) {
        // pass diary data to edit view
        val intent = Intent(activity, EditDiaryActivity::class.java)
        // diary may be null here; it is passed on unchanged.
        intent.putExtra("diary_object", diary)
        startActivity(intent)
    }

    /**
     * Delete diary button was clicked listener
     */
    override fun onDeletePost(diary: Diary?) {
        // Shows the confirmation 200 ms later; only Yes deletes, and No uses the shared do-nothing
        // listener.
        Handler().postDelayed({
            AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.msg_confirm_delete_post))
                    .setPositiveButton("Yes", { _, _ -> deleteDiary(diary) })
                    .setNegativeButton("No", CancelClickListener).show()
        }, 200)
    }

    /**
     * Dispose all events
     */
    override fun onDestroy() {
        // The subscription lives until the fragment itself is destroyed, not just its view; a
        // later onCreateView disposes and replaces it first.
        super.onDestroy()
        // Unsubscribe events
        if (!disposable.isDisposed)
            disposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
