/*
 * Orders diaries by createdDate, newest first, in the same way as the added-diary comparator.
 */
package com.prirerio.mydiary.ui.main.diary

import com.prirerio.mydiary.model.Diary

internal class EditedDiaryComparator : Comparator<Diary> {
    override fun compare(o1: Diary, o2: Diary): Int = compareValues(o2.createdDate, o1.createdDate)

}
