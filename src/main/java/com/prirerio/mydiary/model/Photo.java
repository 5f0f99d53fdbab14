/*
 * Holds the file name and URL of one diary photo as an immutable Parcelable, so it can travel
 * inside a Diary's parcel.
 */
package com.prirerio.mydiary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Info of one photo item
 */

public final class Photo implements Parcelable {
    /**
     * Parcel.readTypedList and Android look up this static CREATOR to rebuild Photo objects.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public final static class CREATOR implements Parcelable.Creator<Photo> {
        private CREATOR() {
        }

        public Photo createFromParcel(Parcel parcel) {
            return new Photo(parcel);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    }

    private final String fileName;
    private final String photoUrl;


    public Photo() {
        this("", "");
    }

    public Photo(Parcel parcel) {
        // Reads file name then URL, the order writeToParcel writes them; left-to-right argument
        // evaluation keeps the two reads in that order.
        this(readNonNullString(parcel), readNonNullString(parcel));
    }

    public Photo(String fileName, String photoUrl) {
        this.fileName = fileName;
        this.photoUrl = photoUrl;
    }


    public final String getFileName() {
        return this.fileName;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.fileName);
        parcel.writeString(this.photoUrl);
    }

    private static String readNonNullString(Parcel parcel) {
        return parcel.readString();
    }
}
