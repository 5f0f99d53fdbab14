package com.prirerio.mydiary.action;

/**
 * Actions of [Diary] class
 */
public enum DiaryAction {
    /**
     * Tells subscribers whether a diary was added, edited or deleted.
     */
    ADD,
    EDIT,
    DELETE
}
