/*
 * Holds the values of the header row in the detail list: creation time in milliseconds, content
 * text and feeling, all set once in the constructor. equals, hashCode and toString treat the
 * object as a value over all three fields, so two headers with the same values compare equal and
 * hash alike. Content and feeling may be null without breaking these methods.
 */
package com.prirerio.mydiary.ui.diary.detail;

import com.prirerio.mydiary.model.Feeling;

import kotlin.jvm.internal.Intrinsics;

final class Header extends DetailItem {
    private final long createdDate;
    private final String diaryContent;
    private final Feeling feeling;

    public final long getCreatedDate() {
        return this.createdDate;
    }

    public final String getDiaryContent() {
        return this.diaryContent;
    }

    public final Feeling getFeeling() {
        return this.feeling;
    }

    public Header(long createdDate, String diaryContent, Feeling feeling) {
        super();
        this.createdDate = createdDate;
        this.diaryContent = diaryContent;
        this.feeling = feeling;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof Header) {
                Header other = (Header)o;
                // Intrinsics.areEqual counts two nulls as equal and calls equals otherwise.
                if(this.createdDate == other.createdDate && Intrinsics.areEqual(this.diaryContent, other.diaryContent) && Intrinsics.areEqual(this.feeling, other.feeling)) {
                    return true;

                }
            }

            return false;

        } else {
            return true;
        }

    }

    @Override
    public int hashCode() {
        long date = this.createdDate;
        // The long is folded to an int by XOR of its high and low halves; for createdDate 2^32 + 5
        // this gives 1 ^ 5 = 4.
        int dateHash = (int)(date ^ date >>> 32);
        int result = dateHash * 31;
        String content = this.diaryContent;
        // Each step multiplies by 31 before the next field is added, and a null field adds 0.
        result = (result + (content != null?content.hashCode():0)) * 31;
        Feeling currentFeeling = this.feeling;
        return result + (currentFeeling != null?currentFeeling.hashCode():0);
    }

    @Override
    public String toString() {
        return "Header(createdDate=" + this.createdDate + ", diaryContent=" + this.diaryContent + ", feeling=" + this.feeling + ")";
    }
}
