/*
 * Holds the two event payloads sent over the event bus: a list of diaries or a single diary, each
 * paired with the action that produced it. Both are immutable holders whose equals, hashCode and
 * toString use both fields, so two events with equal contents count as equal.
 */
package com.prirerio.mydiary.action;

import com.prirerio.mydiary.model.Diary;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Action Event data
 */

public final class EventData {


    /**
     * Event for receive diary list
     */
    public final static class EventReceiveListDiary {

        private final List<Diary> listDiary;
        private final DiaryAction actionEvent;

        public EventReceiveListDiary(List<Diary> listDiary, DiaryAction actionEvent) {
            this.listDiary = listDiary;
            this.actionEvent = actionEvent;
        }

        public final List<Diary> getListDiary() {
            return listDiary;
        }

        public final DiaryAction getActionEvent() {
            return actionEvent;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            else if (other instanceof EventReceiveListDiary) {
                EventReceiveListDiary object = (EventReceiveListDiary) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so
                // a null list or action does not throw here.
                if (Intrinsics.areEqual(this.listDiary, object.listDiary) && Intrinsics.areEqual(this.actionEvent, object.actionEvent)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            List<Diary> listDiary = this.listDiary;
            // Hash is list hash times 31 plus action hash, with null counted as 0; for example, a
            // null list with action ADD hashes to the hash of ADD alone.
            int hashCode = (listDiary != null ? listDiary.hashCode() : 0) * 31;

            DiaryAction diaryAction = this.actionEvent;
            hashCode = hashCode + (diaryAction != null ? diaryAction.hashCode() : 0);
            return hashCode;
        }

        @Override
        public String toString() {
            return "EventReceiveListDiary(listDiary=" + this.listDiary + ", actionEvent=" + this.actionEvent + ")";
        }
    }

    /**
     * Event for receive diary
     */
    public static final class EventActionDiary {

        private final Diary diary;
        private final DiaryAction actionEvent;

        public EventActionDiary(Diary diary, DiaryAction actionEvent) {
            this.diary = diary;
            this.actionEvent = actionEvent;
        }

        public final Diary getDiary() {
            return diary;
        }

        public final DiaryAction getActionEvent() {
            return actionEvent;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            else if (other instanceof EventActionDiary) {
                EventActionDiary object = (EventActionDiary) other;
                // Same null-safe comparison as the list event; Diary does not override equals, so
                // two events match only when they hold the same Diary instance.
                if (Intrinsics.areEqual(this.diary, object.diary) && Intrinsics.areEqual(this.actionEvent, object.actionEvent)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            Diary diary = this.diary;
            // A null diary or action adds 0, so an event with both fields null hashes to 0.
            int hashCode = (diary != null ? diary.hashCode() : 0) * 31;

            DiaryAction diaryAction = this.actionEvent;
            hashCode = hashCode + (diaryAction != null ? diaryAction.hashCode() : 0);
            return hashCode;
        }

        @Override
        public String toString() {
            return "EventActionDiary(diary=" + this.diary + ", actionEvent=" + this.actionEvent + ")";
        }
    }
}
