// Stands in for the AsyncService library's Injector base (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.internal;

import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;

import java.lang.ref.WeakReference;

/**
 * Base of the generated *Injector classes: fills one target's services and hands it messages. The
 * target is held weakly, so a finished screen can be collected and its injector dropped.
 */
public abstract class Injector<T> {

    private WeakReference<T> target;

    public T getTarget() {
        return target == null ? null : target.get();
    }

    void bind(T newTarget) {
        target = new WeakReference<T>(newTarget);
        inject(newTarget);
    }

    /** Returns false once the target is gone. */
    boolean deliver(Message<?> message, OnMessage.Priority priority) {
        T current = getTarget();
        if (current == null) return false;
        dispatch(current, message, priority);
        return true;
    }

    protected abstract void inject(T target);

    protected abstract void dispatch(T target, Message<?> message, OnMessage.Priority priority);
}
