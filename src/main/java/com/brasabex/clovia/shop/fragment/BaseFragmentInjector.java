/*
 * Connects a BaseFragment to the async service library: inject creates both service
 * implementations for the target, and dispatch sends String messages from the target to
 * onNotificationToken on the main thread. Like the other injectors, it drops cached replies for
 * queries that already had a final non-cached LAST-priority reply.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.services.NotificationServiceImpl;
import com.brasabex.clovia.shop.services.UserServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final
class BaseFragmentInjector extends Injector<BaseFragment> {

    private final Handler __handler;

    private final Set<String> __receivedFinalResponses;

    {
        __handler = new Handler(Looper.getMainLooper());
        __receivedFinalResponses = new HashSet<String>();
    }

    @Override
    protected void inject( BaseFragment target ) {
        target.userService = new UserServiceImpl(target);
        // Both services are built around the same target, so their replies name this fragment as
        // emitter and pass the getTarget check.
        target.notificationService = new NotificationServiceImpl(target);
    }

    @Override
    @SuppressWarnings("all")
    protected void dispatch( final BaseFragment target, final Message event, OnMessage.Priority priority ) {
        // A null query is never seen as already final.
        boolean alreadyReceivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && alreadyReceivedFinal)
            return; // Ignore if we already received a *final* message for this query
        if (!alreadyReceivedFinal && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // Any String payload from the target counts as a notification token, whichever service
        // sent it.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onNotificationToken((String) event.getPayload());
            }});
        }
    }

}
