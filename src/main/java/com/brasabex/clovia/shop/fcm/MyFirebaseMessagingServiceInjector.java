/*
 * Binds MyFirebaseMessagingService to the async service library: inject() gives the service's
 * static notificationService a new NotificationServiceImpl built on the target, and dispatch()
 * forwards String messages emitted by the target to onNotificationToken on the main thread.
 */
package com.brasabex.clovia.shop.fcm;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.services.NotificationServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class MyFirebaseMessagingServiceInjector
        extends Injector<MyFirebaseMessagingService> {

    @Override
    protected void inject(MyFirebaseMessagingService target) {
        // Assigns a static field, so every service object shares the implementation created for
        // the most recent target.
        MyFirebaseMessagingService.notificationService = new NotificationServiceImpl(target);
    }

    /**
     * Posts onto the main looper, so onNotificationToken runs on the main thread, not on the
     * thread that delivered the message.
     */
    private final Handler           __handler                = new Handler(Looper.getMainLooper());
    /**
     * Queries that have already received a fresh LAST-priority response; nothing here removes
     * entries, so the set grows for the life of this injector.
     */
    private final Set<String>       __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void dispatch(final MyFirebaseMessagingService target, final Message<?> event, OnMessage.Priority priority) {
        final boolean previouslyReceivedFinalResponse = event.getQuery() != null
            && __receivedFinalResponses.contains(event.getQuery());

        // A cached replay of a query that already has a fresh final answer is dropped, so stale
        // data cannot follow fresh data.
        if (event.isCached() && previouslyReceivedFinalResponse)
            return;
        if (!previouslyReceivedFinalResponse && !event.isCached()
            && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }


        // Only FIRST-priority calls reach the target, and only for String payloads the target
        // itself emitted; any other priority or payload type just updates the set above.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget()
            && (event.getPayload() instanceof String  )) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onNotificationToken((String) event.getPayload());
                }
            });
    }
    }

}
