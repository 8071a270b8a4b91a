/*
 * Process-wide RxJava bus: post hands any object to a serialized PublishSubject and records it as
 * the latest of its simple class name, and observe filters the shared stream by type.
 */
package com.ixvivik.txq.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.ConcurrentHashMap;

public final class EventBus {
    private EventBus() {
    }

    private static class SingletonHolder {
        private static final EventBus instance = new EventBus();
    }

    public static EventBus getInstance() {
        return SingletonHolder.instance;
    }

    ConcurrentHashMap<String, Object> stickyEvents = new ConcurrentHashMap<>();

    /**
     * A PublishSubject gives subscribers only the events posted after they subscribe.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public void post(Object event) {
        String key = event.getClass().getSimpleName();
        stickyEvents.put(key, event);
        subject.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return subject.ofType(type);
    }
}
