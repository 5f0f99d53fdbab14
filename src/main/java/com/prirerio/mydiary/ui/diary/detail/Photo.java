/*
 * Holds the value of one photo row in the detail list, a single image URL. equals and hashCode
 * compare only that URL, and a null URL is allowed: two nulls are equal and hash to 0.
 */
package com.prirerio.mydiary.ui.diary.detail;

import kotlin.jvm.internal.Intrinsics;

final class Photo extends DetailItem {
    private final String photoUrl;

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public Photo(String photoUrl) {
        super();
        this.photoUrl = photoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof Photo) {
                Photo other = (Photo)o;
                if(Intrinsics.areEqual(this.photoUrl, other.photoUrl)) {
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
        String url = this.photoUrl;
        return url != null?url.hashCode():0;
    }

    @Override
    public String toString() {
        return "Photo(photoUrl=" + this.photoUrl + ")";
    }
}
