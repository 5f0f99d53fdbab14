/*
 * Lets the user pick a diary date from a scrolling calendar grid and returns it to the caller. The
 * caller's Calendar arrives in the "diary_created_date" extra. The grid is built from
 * getCalendarItems, scrolled to the matching day and highlighted through the adapter. Tapping a
 * date cell writes its day into that same Calendar and finishes with RESULT_OK under the same key.
 * The back button finishes without a result.
 */
package com.prirerio.mydiary.ui.calendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.prirerio.mydiary.R
import com.prirerio.mydiary.model.calendar.ItemCalendar
import com.prirerio.mydiary.model.calendar.ItemDate
import com.prirerio.mydiary.model.calendar.ItemTitle
import com.prirerio.mydiary.ui.BaseActivity
import com.prirerio.mydiary.ui.OnItemSelectedListener
import com.prirerio.mydiary.ui.view.RtlGridLayoutManager
import com.prirerio.mydiary.util.CalendarUtilKt.getCalendarItems
import kotlinx.android.synthetic.main.activity_calendar.*
import java.util.Calendar

class CalendarActivity : BaseActivity() {

    private lateinit var listItemCalendar: List<ItemCalendar>
    private lateinit var adapter: CalendarAdapter
    private lateinit var createdDate: Calendar

    private fun setupRecyclerView() {
        // Seven columns, one per weekday. The span lookup below reads listItemCalendar lazily, so
        // the list only has to be assigned by the time the grid first lays out, which happens
        // after it is set further down.
        val layoutManager = RtlGridLayoutManager(this, 7, GridLayoutManager.VERTICAL, true)
        // Title rows span the whole week, date cells take one column
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (listItemCalendar[position] is ItemTitle)
                    7
                else
                    1
        })
        recyclerView.layoutManager = layoutManager

        listItemCalendar = getCalendarItems()
        adapter = CalendarAdapter(listItemCalendar, object : OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                if(listItemCalendar[position] is ItemDate) {
                    val date = listItemCalendar[position] as ItemDate
                    // Only the year, month and day are overwritten, so the other fields of the
                    // Calendar received from the caller, such as its time of day, travel back
                    // unchanged. A tap on a title cell falls through and does nothing.
                    createdDate[Calendar.YEAR] = date.year
                    createdDate[Calendar.MONTH] = date.month
                    createdDate[Calendar.DATE] = date.date

                    val intent = Intent()
                    intent.putExtra("diary_created_date",createdDate)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
        })

        // This must be read before the scroll below, which matches cells against it. The click
        // listener above only touches it later, on a tap.
        createdDate = intent.getSerializableExtra("diary_created_date") as Calendar
        adapter.setSelectedDate(createdDate)
        recyclerView.adapter = adapter
        recyclerView.scrollToPosition(getCreatedDatePosition())
    }

    private fun setupBackButton() {
        btnBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Returns the index of the first date cell whose year, month and day equal createdDate, or 0
     * when no cell matches. The month is compared as the raw Calendar.MONTH value, so
     * ItemDate.month must use the same numbering to match.
     */
    private fun getCreatedDatePosition(): Int {
        listItemCalendar.forEach { item ->
            if (item is ItemDate)
                if (createdDate[Calendar.YEAR] == item.year)
                    if (createdDate[Calendar.MONTH] == item.month)
                        if (createdDate[Calendar.DATE] == item.date)
                            return listItemCalendar.indexOf(item)
        }
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        setupRecyclerView()
        setupBackButton()
    }
}
