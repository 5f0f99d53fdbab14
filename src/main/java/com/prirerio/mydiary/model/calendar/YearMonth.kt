/*
 * Year-month pair; getKey joins both with a hyphen, month unpadded.
 */
package com.prirerio.mydiary.model.calendar

data class YearMonth(val year: Int, val month: Int) {
    fun getKey(): String = "${year}-${month}"
}
