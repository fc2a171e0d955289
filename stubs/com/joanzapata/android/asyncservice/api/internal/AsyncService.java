// Stands in for the AsyncService library's runtime entry point (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the generated injectors: inject() finds "&lt;TargetClass&gt;Injector" for an object (or its
 * nearest superclass that has one, since a generated injector also covers inherited handlers) and
 * keeps it while the object lives; dispatch() hands a message to every live injector on the main
 * thread, first at FIRST priority, then at LAST.
 */
public final class AsyncService {

    /** Application context, taken from the first Context that is injected. */
    public static Context context;

    private static final List<Injector<Object>> injectors = new ArrayList<Injector<Object>>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AsyncService() {
    }

    @SuppressWarnings("unchecked")
    public static void inject(Object target) {
        if (context == null && target instanceof Context) {
            context = ((Context) target).getApplicationContext();
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Class<?> injectorClass;
            try {
                injectorClass = Class.forName(type.getName() + "Injector");
            } catch (ClassNotFoundException e) {
                continue;
            }
            Injector<Object> injector;
            try {
                injector = (Injector<Object>) injectorClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + injectorClass.getName(), e);
            }
            injector.bind(target);
            synchronized (injectors) {
                // A target injected again keeps only its newest injector, so it gets each message once.
                for (Iterator<Injector<Object>> it = injectors.iterator(); it.hasNext(); ) {
                    Object old = it.next().getTarget();
                    if (old == null || old == target) it.remove();
                }
                injectors.add(injector);
            }
            return;
        }
    }

    public static void dispatch(final Message<?> message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
            return;
        }
        List<Injector<Object>> live;
        synchronized (injectors) {
            live = new ArrayList<Injector<Object>>(injectors);
        }
        for (OnMessage.Priority priority : OnMessage.Priority.values()) {
            for (Injector<Object> injector : live) {
                if (!injector.deliver(message, priority)) {
                    synchronized (injectors) {
                        injectors.remove(injector);
                    }
                }
            }
        }
    }
}
