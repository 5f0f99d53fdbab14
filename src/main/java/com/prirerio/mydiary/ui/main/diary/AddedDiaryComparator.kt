/*
 * Orders diaries by createdDate, newest first, by swapping the compared operands.
 */
package com.prirerio.mydiary.ui.main.diary

import com.prirerio.mydiary.model.Diary

internal class AddedDiaryComparator : Comparator<Diary> {
    override fun compare(o1: Diary, o2: Diary): Int = compareValues(o2.createdDate, o1.createdDate)

}
