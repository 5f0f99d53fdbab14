/*
 * Shows a grid of calendar days and loads the signed-in user's diaries from Firestore a range of
 * months at a time as the user scrolls. getMonthsToLoad works out which months are new and marks
 * them as loaded, and loadMonths queries them. mergeDiaries then keeps one copy per diary id, and
 * regroupDiaries rebuilds the per-date map that the adapter reads. Event-bus messages for added,
 * edited or deleted diaries go through the same list and regrouping. setupCalendarGrid must run
 * before any load, because regrouping notifies the adapter it creates.
 */
package com.prirerio.mydiary.ui.main.calendar

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirerio.mydiary.R
import com.prirerio.mydiary.action.DiaryAction
import com.prirerio.mydiary.action.EventBus
import com.prirerio.mydiary.action.EventData.EventReceiveListDiary
import com.prirerio.mydiary.model.Diary
import com.prirerio.mydiary.model.calendar.ItemCalendar
import com.prirerio.mydiary.model.calendar.ItemDate
import com.prirerio.mydiary.model.calendar.ItemTitle
import com.prirerio.mydiary.model.calendar.TimeLoading
import com.prirerio.mydiary.model.calendar.YearMonth
import com.prirerio.mydiary.ui.OnItemSelectedListener
import com.prirerio.mydiary.ui.diary.detail.DiaryDetailActivity
import com.prirerio.mydiary.ui.diary.list.ListDiaryActivity
import com.prirerio.mydiary.ui.view.RtlGridLayoutManager
import com.prirerio.mydiary.util.CalendarUtilKt.formatDateKey
import com.prirerio.mydiary.util.CalendarUtilKt.getCalendarItems
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.GregorianCalendar

class CalendarFragment : Fragment(), OnItemSelectedListener {
    /**
     * Set in setupCalendarGrid. Its indices are the adapter positions used by the span lookup, the
     * scroll handler and clicks.
     */
    private lateinit var calendarItems: MutableList<ItemCalendar>
    /**
     * Shared by reference with CalendarAdapter, so it is only cleared and refilled, never
     * replaced.
     */
    private val diariesByDate = mutableMapOf<String, List<Diary>>()

    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private var firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Every diary loaded or added so far, reduced by mergeDiaries to one entry per diary id.
     */
    private val diaries = mutableListOf<Diary>()
    /**
     * Months already requested. They are added before the query returns, so an overlapping scroll
     * does not request them again.
     */
    private val loadedMonths = mutableListOf<YearMonth>()
    private lateinit var adapter: CalendarAdapter
    private lateinit var disposable: Disposable

    private fun loadMonths(yearMonths: List<YearMonth>) {
        // An empty list means the whole range is already loaded, so no query is made.
        if (yearMonths.size == 0) return
        val user = firebaseAuth.currentUser
        val timeLoading = TimeLoading(yearMonths)
        // Assumes a user is signed in. TimeLoading supplies the createdDate bounds that span the
        // requested months.
        firestore.collection("users")
                .document(user!!.uid)
                .collection("diaries")
                .whereGreaterThanOrEqualTo("createdDate", timeLoading.startAt)
                .whereLessThanOrEqualTo("createdDate", timeLoading.endAt)
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(result: QuerySnapshot) {
                        val loadedDiaries = result.toObjects(Diary::class.java)
                        mergeDiaries(loadedDiaries)
                    }
                })
                // Months that failed are no longer counted as loaded, so a later scroll asks again.
                .addOnFailureListener { loadedMonths.removeAll(yearMonths) }
    }

    private fun mergeDiaries(loadedDiaries: List<Diary>) {
        if (loadedDiaries.isEmpty()) return

        // New copies are appended after old ones, so in each id group below the most recently
        // added copy comes last.
        diaries.addAll(loadedDiaries)

        val diaryIdGroup = diaries.groupBy {
            it.diaryId
        }

        val duplicates = mutableMapOf<String, List<Diary>>()
        for ((key, value) in diaryIdGroup) {
            if (value.size > 1) {
                duplicates[key] = value
            }
        }

        // keep only the last copy of every diary id
        val removableDiaries = mutableListOf<Diary>()
        for (sameIdDiaries in duplicates.values) {
            // For a group of two this queues index 0 only; for a group of three, indices 0 and 1.
            // The last element of a group is never queued.
            for (i in 0..sameIdDiaries.size - 2) {
                removableDiaries.add(sameIdDiaries[i])
            }
        }
        diaries.removeAll(removableDiaries)

        regroupDiaries()
    }

    private fun regroupDiaries() {
        // Groups by each diary's key. onItemSelected looks groups up with formatDateKey, so both
        // must produce the same string for a given day.
        val diariesByDateGrouping = diaries.groupBy {
            it.key
        }

        for (value in diariesByDateGrouping.values) {
            (value as MutableList<Diary>).sortWith(CreatedDateComparator())
        }

        diariesByDate.clear()
        diariesByDate.putAll(diariesByDateGrouping)
        // Redraws the whole grid, because any day may have gained or lost diaries.
        adapter.notifyDataSetChanged()
    }

    private fun getMonthsToLoad(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int): List<YearMonth> {
        val beginYearMonth: ItemCalendar = calendarItems[firstVisibleItemPosition]
        val endYearMonth: ItemCalendar = calendarItems[lastVisibleItemPosition]

        // if the data of this screen range is already loaded => do not call api
        var needLoad = true
        // Loading is skipped when the last visible item's month is in loadedMonths and the first
        // visible item's month appears at or after that entry in the list.
        loadedMonths.filter { endYearMonth.year == it.year && endYearMonth.month == it.month }
                .map {
                    val fromIndex = loadedMonths.indexOf(it)
                    val toIndex = loadedMonths.size - 1
                    if (fromIndex <= toIndex) {
                        needLoad = (fromIndex..toIndex).none { i ->
                            loadedMonths[i].year == beginYearMonth.year && loadedMonths[i].month == beginYearMonth.month
                        }
                    }
                    return@map it
                }

        if (!needLoad) {
            Log.d(TAG, "Do not need to call api load data")
            return ArrayList()
        }

        // The range runs from PRELOAD_MONTHS before the last visible item's month to
        // PRELOAD_MONTHS after the first visible item's month. Months are 0-based, as in Calendar.
        // If the first visible month is M and the last is M minus 2, the range is M minus 12
        // through M plus 10, which is 23 months.
        val startCalendar = GregorianCalendar(endYearMonth.year, endYearMonth.month, 1)
        startCalendar.add(Calendar.MONTH, -PRELOAD_MONTHS)

        val endCalendar = GregorianCalendar(beginYearMonth.year, beginYearMonth.month, 1)
        endCalendar.add(Calendar.MONTH, PRELOAD_MONTHS)

        val tempYearMonths = ArrayList<YearMonth>()
        // The loop stops only when start reaches end, so start must not lie after end. add carries
        // months over into the next year.
        while (startCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR)
                || startCalendar.get(Calendar.MONTH) != endCalendar.get(Calendar.MONTH)) {
            tempYearMonths.add(YearMonth(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH)))
            startCalendar.add(Calendar.MONTH, 1)
        }
        // Adds the end month itself, which the loop stops before reaching.
        tempYearMonths.add(YearMonth(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH)))

        // months whose key appears only once are the ones not loaded yet
        val yearMonths = mutableListOf<YearMonth>()
        yearMonths.addAll(tempYearMonths)
        yearMonths.addAll(loadedMonths)
        // A month in the new range that is not yet loaded appears once and is kept. A month in
        // both lists appears twice and is dropped. A loaded month outside the range also appears
        // once, and the next step removes it.
        val monthsTemp = yearMonths
                .groupBy { it.getKey() }
                .filter { it.value.size == 1 }
                .flatMapTo(ArrayList()) { it.value }
                .toMutableList()

        loadedMonths.filter {
            monthsTemp.contains(it)
        }.map {
            monthsTemp.remove(it)
        }

        // Marked as loaded before the query returns; the failure listener in loadMonths takes them
        // back out.
        loadedMonths.addAll(monthsTemp)
        Log.d(TAG, "List months to load data $monthsTemp")
        return monthsTemp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_calendar, container, false)
        // The grid must be set up before the first load, so that calendarItems and the adapter
        // exist when results arrive.
        setupCalendarGrid(rootView)
        setupListeners(rootView)
        // The months around the first visible item, before any scroll.
        loadMonths(getMonthsToLoad(0, 0))
        return rootView
    }

    private fun setupCalendarGrid(content: View) {
        // Seven columns, one per weekday, with reverseLayout set to true.
        val rtlGridLayoutManager = RtlGridLayoutManager(activity!!, 7, GridLayoutManager.VERTICAL, true)
        rtlGridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // calendarItems is read at layout time. It is assigned below, before the adapter
                // is attached.
                val item = calendarItems[position]
                // A title item fills all seven columns; each other item takes one.
                return if (item is ItemTitle) {
                    7
                } else 1
            }
        })

        val recyclerView: RecyclerView = content.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = rtlGridLayoutManager

        calendarItems = getCalendarItems()
        adapter = CalendarAdapter(calendarItems, diariesByDate, this)
        recyclerView.adapter = adapter
    }

    override fun onItemSelected(position: Int) {
        val item = calendarItems[position]
        if (item is ItemDate) {
            val selectedDate = GregorianCalendar(item.year, item.month, item.date)
            // A null or empty result means the day has no diaries, and the click does nothing.
            val diaries = diariesByDate[formatDateKey(selectedDate)]
            if (diaries != null && !diaries.isEmpty()) {
                val intent: Intent
                // A single diary opens its detail screen directly; several diaries open a list.
                if (diaries.size == 1) {
                    intent = Intent(activity, DiaryDetailActivity::class.java)
                    intent.putExtra("diary_object", diaries[0])
                } else {
                    intent = Intent(activity, ListDiaryActivity::class.java)
                    // putParcelableArrayListExtra takes an ArrayList, so the day's group is copied
                    // into one.
                    val list = ArrayList<Diary>()
                    for (diary in diaries) {
                        list.add(diary)
                    }
                    intent.putParcelableArrayListExtra("diary_list", list)
                }
                startActivity(intent)
            }
        }
    }

    private fun setupListeners(content: View) {
        // A recreated view replaces the earlier subscription.
        if (this::disposable.isInitialized) disposable.dispose()
        // ADD uses the same id deduplication as a Firestore load. EDIT and DELETE read only the
        // first diary in the event.
        disposable = EventBus.INSTANCE.observeEvent(EventReceiveListDiary::class.java).subscribe { event ->
            when (event.actionEvent) {
                DiaryAction.ADD -> {
                    mergeDiaries(event.listDiary)
                }
                DiaryAction.EDIT -> {
                    updateDiaryInList(event.listDiary.get(0))
                }
                DiaryAction.DELETE -> {
                    removeDiaryFromList(event.listDiary.get(0))
                }
            }
        }
        val recyclerView: RecyclerView = content.findViewById(R.id.recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager: GridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                // Loads only once scrolling stops, using the first and last visible adapter
                // positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    val yearMonths: List<YearMonth> = getMonthsToLoad(firstVisibleItem, lastVisibleItem)
                    loadMonths(yearMonths)
                }
            }
        })
    }

    private fun updateDiaryInList(diary: Diary) {
        // Matches by diary id and copies the edited fields onto the stored object. With no match
        // nothing changes, but the map is still rebuilt.
        diaries.firstOrNull {
            TextUtils.equals(it.diaryId, diary.diaryId)
        }?.apply {
            createdDate = diary.createdDate
            diaryContent = diary.diaryContent
            feeling = diary.feeling
            photos = diary.photos
        }

        regroupDiaries()
    }

    private fun removeDiaryFromList(diary: Diary) {
        // Matches by diary id and drops the stored entry. With no match the list is unchanged, but
        // the map is still rebuilt.
        diaries.firstOrNull {
            TextUtils.equals(it.diaryId, diary.diaryId)
        }?.apply {
            diaries.remove(this)
        }

        regroupDiaries()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposes the event-bus subscription made in setupListeners.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
    }

    class CreatedDateComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val date0 = (first as Diary).createdDate
            val date1 = (second as Diary).createdDate
            // The arguments are swapped, so a later createdDate sorts first. compareValues ranks
            // null below any value, so with the swap, diaries without a date go last.
            return compareValues(date1, date0)
        }
    }

    companion object {
        private const val TAG = "CalendarFragment"
        /**
         * Months loaded on each side of the visible range.
         */
        private const val PRELOAD_MONTHS = 10
    }
}
