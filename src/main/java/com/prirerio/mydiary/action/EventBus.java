/*
 * Passes events through one shared publish subject, handing each observer only the events of the
 * class it asked for.
 */
package com.prirerio.mydiary.action;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Simple event bus built on a publish subject
 */

public final class EventBus {

    public static final EventBus INSTANCE = new EventBus();

    private EventBus() {
    }

    private static final PublishSubject<Object> publisher = PublishSubject.create();

    public final <T> Observable<T> observeEvent(Class<T> eventType) {
        // ofType drops events of other classes, and subscribers see only events posted after they
        // subscribe.
        return publisher.ofType(eventType);
    }

    public final void post(Object event) {
        publisher.onNext(event);
    }
}
