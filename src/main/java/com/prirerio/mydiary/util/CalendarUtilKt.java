package com.prirerio.mydiary.util;

import com.prirerio.mydiary.model.calendar.ItemCalendar;
import com.prirerio.mydiary.model.calendar.ItemDate;
import com.prirerio.mydiary.model.calendar.ItemDateEmpty;
import com.prirerio.mydiary.model.calendar.ItemTitle;
import com.prirerio.mydiary.model.calendar.YearMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Getting data for Calendar
 */
public final class CalendarUtilKt {

    /**
     * Return Short Month Name
     */
    public static final String getMonthShortName(Calendar calendar) {
        // Calendar months are zero-based, so 0 is January; any other value gives an empty string.
        // Names are fixed English, not taken from the locale.
        switch (calendar.get(Calendar.MONTH)) {
            case 0:
                return "Jan";
            case 1:
                return "Feb";
            case 2:
                return "Mar";
            case 3:
                return "Apr";
            case 4:
                return "May";
            case 5:
                return "Jun";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sep";
            case 9:
                return "Oct";
            case 10:
                return "Nov";
            case 11:
                return "Dec";

        }
        return "";
    }

    /**
     * Return calendar items of every month, from the current month back to January 1970
     */
    public static final List<ItemCalendar> getCalendarItems() {
        List<ItemCalendar> listItems = new ArrayList<>();

        // Calendar to show
        Calendar mainCalendar = Calendar.getInstance();
        // Starting on day 1 means each step back lands on the first day of the previous month.
        mainCalendar.set(Calendar.DAY_OF_MONTH, 1);     // set the first day

        // Number of months
        int monthCount = ((mainCalendar.get(Calendar.YEAR) - 1970) * 12) + mainCalendar.get(Calendar.MONTH) + 1;

        // monthCount runs from January 1970 to the current month inclusive; in March of the tenth
        // year after 1970 it is 10 * 12 + 2 + 1 = 123. The list therefore runs newest month first.
        for (int i = 1; i <= monthCount; i++) {
            YearMonth yearMonth = new YearMonth(mainCalendar.get(Calendar.YEAR), mainCalendar.get(Calendar.MONTH));

            listItems.addAll(getMonthItems(yearMonth));

            // Go to previous month
            mainCalendar.add(Calendar.MONTH, -1);
        }
        return listItems;
    }


    /**
     * Builds one month's cells for a Sunday-first week grid in reverse: trailing empty cells, days
     * from last to first, leading empty cells, then the title.
     */
    private static final List<ItemCalendar> getMonthItems(YearMonth yearMonth) {
        List<ItemCalendar> listItems = new ArrayList<>();

        Calendar cal = new GregorianCalendar(yearMonth.getYear(), yearMonth.getMonth(), 1);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);   // get max days of that month

        Calendar tmp = new GregorianCalendar(yearMonth.getYear(), yearMonth.getMonth(), maxDay);
        // One past the weekday of the last day, so the next loop adds 7 - weekday cells: a month
        // ending on Wednesday (4) gets 3, one ending on Saturday (7) gets none.
        int lastDayOfWeek = tmp.get(Calendar.DAY_OF_WEEK) + 1;


        // Items are added in reverse order, from the end of the month

        // Add empty items after the last day
        for (int i = lastDayOfWeek; i <= Calendar.SATURDAY; i++) {
            listItems.add(new ItemDateEmpty(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)));
        }

        // Add Calendar items
        for (int i = 1; i <= maxDay; i++) {
            listItems.add(new ItemDate(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DAY_OF_MONTH)));
            // tmp walks back one day per cell; after the loop it sits in the previous month and is
            // not read again.
            tmp.add(Calendar.DATE, -1);
        }

        // Add empty items before the first day
        for (int i = 1; i <= cal.get(Calendar.DAY_OF_WEEK) - 1; i++) {
            // A month starting on Sunday (1) gets no leading cells; one starting on Saturday (7)
            // gets 6.
            listItems.add(new ItemDateEmpty(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)));
        }

        // Add Title Item
        listItems.add(new ItemTitle(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                getMonthShortName(cal) + " " + cal.get(Calendar.YEAR),
                isCurrentMonth(cal)));

        return listItems;
    }


    /**
     * Return Short Name of [Calendar]
     */
    public static final String getDayShortName(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; any other value gives an empty
        // string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "Sun";
            case 2:
                return "Mon";
            case 3:
                return "Tue";
            case 4:
                return "Wed";
            case 5:
                return "Thu";
            case 6:
                return "Fri";
            case 7:
                return "Sat";
        }
        return "";
    }


    /**
     * Format DateCreated
     * Return string in format: DayOfWeek, MonthOfYear Date, Year
     * The year is shown only for other years; today and yesterday are named as such.
     * For example: Tue, Sep 28, 2015
     */
    public static final String formatDate(Calendar calendar) {
        // Today and yesterday are checked before the year test, so they never show a year, even
        // when yesterday falls in the previous year.
        if (isToday(calendar))
            return "Today, " + getMonthShortName(calendar) + ' ' + calendar.get(Calendar.DATE);

        if (isYesterday(calendar))
            return "Yesterday, " + getMonthShortName(calendar) + ' ' + calendar.get(Calendar.DATE);

        if (Calendar.getInstance().get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
            return getDayShortName(calendar) + ", " + getMonthShortName(calendar) + ' ' + calendar.get(Calendar.DATE);

        return getDayShortName(calendar) + ", " + getMonthShortName(calendar) + ' ' + calendar.get(Calendar.DATE) + ", " + calendar.get(Calendar.YEAR);
    }


    /**
     * Fields are compared, so each calendar is read in its own time zone.
     */
    public static final boolean isToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                today.get(Calendar.DATE) == calendar.get(Calendar.DATE);
    }

    public static final boolean isYesterday(Calendar calendar) {
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day rolls over month and year ends, so on the first of a month this is the
        // last day of the previous month.
        yesterday.add(Calendar.DATE, -1);
        return yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                yesterday.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                yesterday.get(Calendar.DATE) == calendar.get(Calendar.DATE);
    }


    /**
     * Format Timestamp
     * Return string in format: year-month-day_hour:minute:second:milliseconds
     * The month is zero-based and no field is padded.
     */
    public static final String formatTimestamp(Calendar calendar) {
        // Fields are not zero-padded, so these strings do not sort in time order; 9:05:03.007 on
        // the fifth day of the ninth month gives "-8-5_9:5:3:7" after the year.
        return calendar.get(Calendar.YEAR) + "-" +
                calendar.get(Calendar.MONTH) + "-" +
                calendar.get(Calendar.DATE) + "_" +
                calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                calendar.get(Calendar.MINUTE) + ":" +
                calendar.get(Calendar.SECOND) + ":" +
                calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Format Key of Date
     * Return string in format: year-month-day
     * The month is zero-based and no field is padded.
     */
    public static final String formatDateKey(Calendar calendar) {
        // Calendars on the same day, in their own time zone, give the same key; a month of 8 here
        // means September.
        return "" + calendar.get(Calendar.YEAR) + "-" +
                calendar.get(Calendar.MONTH) + "-" +
                calendar.get(Calendar.DATE);
    }


    /**
     * Check if the month which [Calendar] is the current month
     */
    public static final boolean isCurrentMonth(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
                (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH));
    }


    /**
     * Check if the date time is in the future
     */
    public static final boolean isFuture(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        // Compares instants, so time zones don't matter; a time equal to now is not in the future.
        return calendar.getTimeInMillis() > today.getTimeInMillis();
    }
}
