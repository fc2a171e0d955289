/*
 * Wires HotOrNotCouponFragment to the async service library. inject gives the fragment a dashboard
 * service built around it, and dispatch routes incoming messages to the fragment's handler
 * methods. Dispatch first drops cached messages whose query has already had a real, non-cached
 * LAST-priority answer, which it tracks in receivedFinalResponses for this injector's lifetime.
 * Then, for FIRST-priority messages whose emitter is getTarget(), it picks the callback by payload
 * type and posts it to the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HoNCouponError;
import com.brasabex.clovia.shop.services.HonDashBoardServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class HotOrNotCouponFragmentInjector extends Injector<HotOrNotCouponFragment> {

    private final Handler handler;
    /**
     * Queries that have had a non-cached LAST-priority message. The set is never cleared, so once
     * a query is here, its later cached messages are dropped.
     */
    private final Set<String> receivedFinalResponses;

    public HotOrNotCouponFragmentInjector() {
        // Bound to the main looper so every fragment callback posted in dispatch runs on the UI
        // thread, after dispatch has returned.
        this.handler = new Handler(Looper.getMainLooper());
        this.receivedFinalResponses = new HashSet<String>();
    }

    @Override
    protected void inject(final HotOrNotCouponFragment target) {
        // The service is built with the fragment itself and overwrites whatever the field held
        // before.
        target.honDashBoardService = new HonDashBoardServiceImpl(target);
    }

    @Override
    protected void dispatch(final HotOrNotCouponFragment target, final Message event, final OnMessage.Priority priority) {
        // A null query counts as not received, so cached messages with no query are never filtered
        // out here.
        final boolean finalResponseAlreadyReceived = event.getQuery() != null && receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && finalResponseAlreadyReceived) {
            return; // Ignore cached message when we already have the final response
        } else if (!finalResponseAlreadyReceived && !event.isCached() && priority == OnMessage.Priority.LAST) {
            // We just received the real message, the cached one should not be sent anymore
            receivedFinalResponses.add(event.getQuery());
        }

        // Each type check is a separate if, not else-if, so a payload matching several listed
        // types posts each matching callback. Messages from other emitters, or at LAST priority,
        // post nothing.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            handler.post(new Runnable() {
                @Override public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            handler.post(new Runnable() {
                @Override public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            handler.post(new Runnable() {
                @Override public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof HoNCoupon) {
            handler.post(new Runnable() {
                @Override public void run() {
                    target.onHoNCoupon((HoNCoupon) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof HoNCouponError) {
            handler.post(new Runnable() {
                @Override public void run() {
                    target.onHoNCouponError((HoNCouponError) event.getPayload());
                }
            });
        }
    }
}
