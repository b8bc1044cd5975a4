/*
 * Process-wide bus keeping one serialized PublishSubject per name; register creates or reuses it,
 * post pushes to it, and remove completes and drops it.
 */
package app.event;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: an event is posted under its class name and reaches everyone registered under that
 * name at the time.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final ConcurrentHashMap<String, Subject<Object>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        // Looked up by getClass().getName(), e.g. "app.dms.DmsEvent", so register must use that
        // full name. With no subject the event is dropped, and it is not replayed later.
        Subject<Object> subject = subjects.get(event.getClass().getName());
        if (subject != null) {
            subject.onNext(event);
        }
    }

    public Observable<Object> register(String eventName) {
        Subject<Object> subject = subjects.get(eventName);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            // putIfAbsent keeps one subject per name when two threads register at once.
            Subject<Object> earlier = subjects.putIfAbsent(eventName, subject);
            if (earlier != null) {
                subject = earlier;
            }
        }
        return subject;
    }

    /**
     * Ends every subscription under the key.
     */
    public void remove(String eventName) {
        Subject<Object> subject = subjects.remove(eventName);
        if (subject != null) {
            subject.onComplete();
        }
    }
}
