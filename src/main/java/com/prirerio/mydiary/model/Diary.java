/*
 * Holds one diary entry and lets Android pass it between components as a Parcelable. writeToParcel
 * writes id, date, content, feeling, photos and photo count in that order, and the Parcel
 * constructor reads them back in that same order, so the two must change together. getKey turns
 * the creation time into a day key through CalendarUtilKt.formatDateKey.
 */
package com.prirerio.mydiary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.mydiary.util.CalendarUtilKt;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Model diary
 */

public final class Diary implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR();

    public final static class CREATOR implements Parcelable.Creator<Diary> {

        private CREATOR() {
        }

        public Diary createFromParcel(Parcel parcel) {
            return new Diary(parcel);
        }

        public Diary[] newArray(int size) {
            return new Diary[size];
        }
    }

    private String diaryId;
    private long createdDate;
    private Feeling feeling;
    private ArrayList<Photo> photos;
    private String diaryContent;
    private int numOfPhoto;


    public Diary() {
        // Creation time 0 is the epoch, so getKey on a fresh entry gives the key of the epoch day
        // in the device's time zone.
        this("", 0L, "", new Feeling(0, ""), new ArrayList<>(), 0);
    }

    public Diary(Parcel parcel) {
        // Java evaluates these arguments left to right, so the reads run in exactly the order
        // writeToParcel wrote the fields.
        this(readNonNullString(parcel), parcel.readLong(), readNonNullString(parcel), readFeeling(parcel), readPhotos(parcel), parcel.readInt());
    }

    public Diary(String diaryId, long createdDate, String diaryContent, Feeling feeling, ArrayList<Photo> photos, int numOfPhoto) {
        this.diaryId = diaryId;
        this.createdDate = createdDate;
        this.diaryContent = diaryContent;
        this.feeling = feeling;
        this.photos = photos;
        this.numOfPhoto = numOfPhoto;
    }

    public int describeContents() {
        return 0;
    }

    public final long getCreatedDate() {
        return this.createdDate;
    }

    public final String getDiaryContent() {
        return this.diaryContent;
    }

    public final String getDiaryId() {
        return this.diaryId;
    }

    public final Feeling getFeeling() {
        return this.feeling;
    }


    /**
     * [key] Date key of [createdDate], formatted by formatDateKey
     */
    public final String getKey() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same createdDate can
        // give another key in another zone; a key such as 2015-8-28 means 28 September, since the
        // month is zero-based.
        calendar.setTimeInMillis(createdDate);
        return CalendarUtilKt.formatDateKey(calendar);
    }

    public final int getNumOfPhoto() {
        return this.numOfPhoto;
    }

    public final ArrayList<Photo> getPhotos() {
        return this.photos;
    }


    public final void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public final void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public final void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public final void setFeeling(Feeling feeling) {
        this.feeling = feeling;
    }

    public final void setNumOfPhoto(int numOfPhoto) {
        this.numOfPhoto = numOfPhoto;
    }

    public final void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.diaryId);
        parcel.writeLong(this.createdDate);
        parcel.writeString(this.diaryContent);
        parcel.writeParcelable(this.feeling, flags);
        // writeTypedList writes the list size and then each Photo through its own writeToParcel,
        // matching readTypedList with Photo.CREATOR below.
        parcel.writeTypedList(this.photos);
        parcel.writeInt(this.numOfPhoto);
    }

    private static String readNonNullString(Parcel parcel) {
        return parcel.readString();
    }

    private static Feeling readFeeling(Parcel parcel) {
        // Feeling was written with writeParcelable, so it is read back with its own class loader.
        return parcel.readParcelable(Feeling.class.getClassLoader());
    }

    private static ArrayList<Photo> readPhotos(Parcel parcel) {
        ArrayList<Photo> list = new ArrayList<>();
        // readTypedList fills the list it is given, so a new empty list is passed in.
        parcel.readTypedList(list, Photo.CREATOR);
        return list;
    }
}
