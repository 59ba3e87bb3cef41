package app.serial;

import app.reactive.Observable;
import app.reactive.Observer;

/**
 * Base class for observables that are also observers; can be wrapped so that its observer calls are serialized.
 *
 * @param <T> the value type
 */
public abstract class ObservableBase<T> extends Observable<T> implements Observer<T> {

    /**
     * Wrapping is idempotent: an instance that is already serialized is returned as is, never
     * wrapped twice.
     */
    public final ObservableBase<T> serialize() {
        if (this instanceof SerialObserver) {
            return this;
        }
        return new SerialObserver<>(this);
    }
}
