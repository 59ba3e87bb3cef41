/*
 * Serializes calls to onSubscribe, onNext, onError and onComplete that may arrive from several
 * threads, forwarding them to a wrapped ObservableBase that also serves this wrapper's
 * subscribers. A thread that finds no emission running claims the emitting flag under the instance
 * lock, calls downstream outside the lock, then drains the queue. A thread that finds emitting set
 * wraps its event with Notifications and queues it, so the emitting thread delivers it. The done
 * flag is volatile so terminated instances skip the lock on the fast path, and it is rechecked
 * inside the lock because another thread may terminate in between.
 */
package app.serial;

import app.reactive.Observer;
import app.reactive.disposables.Disposable;
import app.reactive.hooks.Hooks;
import app.reactive.internal.util.LinkedArrayQueue;
import app.reactive.internal.util.Notifications;

/**
 * An {@link Observer} that serializes events from multiple threads through an internal lock. Events that arrive
 * while another event is being emitted, including re-entrant calls from the downstream, are queued and then
 * delivered by the emitting thread.
 *
 * @param <T> the value type
 */
final class SerialObserver<T> extends ObservableBase<T> implements LinkedArrayQueue.Predicate<Object> {

    /**
     * Receives every forwarded event and also takes the subscriptions made to this wrapper.
     */
    final ObservableBase<T> downstream;

    /**
     * True while some thread owns delivery; every read and write of it happens inside a
     * synchronized block.
     */
    boolean emitting;
    /**
     * Created lazily, with capacity hint 4, by whichever thread first queues an event while
     * emitting. drainQueue swaps it to null under the lock, so events arriving after the swap
     * start a fresh queue.
     */
    LinkedArrayQueue<Object> queue;
    /**
     * Set by onError or onComplete; after that onNext and onComplete return without effect,
     * onSubscribe disposes its argument, and another error goes to Hooks.onError.
     */
    volatile boolean done;

    SerialObserver(ObservableBase<T> downstream) {
        this.downstream = downstream;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Subscribing to the wrapper subscribes to the wrapped instance, so subscribers see the
        // same stream whether or not serialize was applied.
        downstream.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        boolean cancel;
        if (!done) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        LinkedArrayQueue<Object> q = queue;
                        if (q == null) {
                            q = new LinkedArrayQueue<>(4);
                            queue = q;
                        }
                        // Queued so the emitting thread passes it on in arrival order; returning
                        // here leaves delivery to that thread.
                        q.add(Notifications.disposable(d));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        } else {
            cancel = true;
        }

        if (cancel) {
            d.dispose();
        } else {
            // Called outside the lock, so a re-entrant call from downstream finds emitting set and
            // queues instead of recursing; drainQueue then delivers what was queued meanwhile and
            // clears emitting.
            downstream.onSubscribe(d);
            drainQueue();
        }
    }

    @Override
    public void onNext(T t) {
        if (!done) {
            synchronized (this) {
                if (done) {
                    return;
                }
                if (emitting) {
                    LinkedArrayQueue<Object> q = queue;
                    if (q == null) {
                        q = new LinkedArrayQueue<>(4);
                        queue = q;
                    }
                    q.add(Notifications.next(t));
                    return;
                }
                emitting = true;
            }

            downstream.onNext(t);
            drainQueue();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            Hooks.onError(t);
        } else {
            boolean report;
            synchronized (this) {
                if (done) {
                    report = true;
                } else {
                    // done is set before emitting is checked, so onNext and onComplete calls that
                    // take the lock after this point are dropped.
                    done = true;
                    if (emitting) {
                        LinkedArrayQueue<Object> q = queue;
                        if (q == null) {
                            q = new LinkedArrayQueue<>(4);
                            queue = q;
                        }
                        q.setFirst(Notifications.error(t));
                        return;
                    }
                    emitting = true;
                    report = false;
                }
            }

            if (report) {
                // report is true only when another thread terminated between the unlocked check
                // and the lock, so the error goes to the global hook rather than downstream.
                Hooks.onError(t);
            } else {
                // No drain follows and emitting stays set; done already stops later events.
                downstream.onError(t);
            }
        }
    }

    @Override
    public void onComplete() {
        if (!done) {
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;

                if (emitting) {
                    LinkedArrayQueue<Object> q = queue;
                    if (q == null) {
                        q = new LinkedArrayQueue<>(4);
                        queue = q;
                    }
                    q.add(Notifications.complete());
                    return;
                }

                emitting = true;
            }

            downstream.onComplete();
        }
    }

    /**
     * Repeatedly takes the whole queue under the lock and replays it outside the lock until none
     * is left. emitting is cleared in the same locked check that finds the queue empty, so a
     * producer cannot queue an event after the final check without a drainer. Example: two onNext
     * calls queued during downstream.onNext are both delivered on the first pass; the second pass
     * sees null and releases emitting.
     */
    void drainQueue() {
        for (; ; ) {
            LinkedArrayQueue<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // Events queued while this batch replays land in a new queue that the next loop pass
            // picks up.
            q.forEachWhile(this);
        }
    }

    @Override
    public boolean test(Object o) {
        // Notifications.accept turns the stored notification into the matching downstream call;
        // its boolean result goes back to forEachWhile.
        return Notifications.accept(o, downstream);
    }
}
