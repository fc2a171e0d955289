/*
 * Connects a ReferAFriendDashboardFragment to the async-service library. inject gives the fragment
 * a BffServiceImpl bound to it. dispatch filters each incoming Message and forwards the ones meant
 * for the fragment to its handler methods. A cached message is dropped once its query has had a
 * non-cached response at LAST priority. Messages at FIRST priority that the target emitted are
 * routed by payload type and posted to the main looper, so handlers run on the UI thread whatever
 * thread dispatch is called on.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.BffBasicInfo;
import com.brasabex.clovia.shop.services.BffServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class ReferAFriendDashboardFragmentInjector extends Injector<ReferAFriendDashboardFragment> {

    /**
     * Bound to the main looper so that every posted handler call touches the fragment's views on
     * the UI thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have had a non-cached LAST-priority response; it lives as long as this injector
     * and grows with each new query.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(final ReferAFriendDashboardFragment target) {
        target.bffService = new BffServiceImpl(target);
    }

    @Override
    protected void dispatch(final ReferAFriendDashboardFragment target, final Message event, OnMessage.Priority priority) {
        // A message with no query never counts as already answered, so its cached copies are never
        // suppressed.
        boolean eventAlreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Once a fresh final answer has arrived, a cached replay of the same query would overwrite
        // newer data, so it is ignored.
        if(event.isCached() && eventAlreadyReceivedFinalResponse) {
            return;
        }
        if(!eventAlreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Only FIRST-priority messages emitted by this injector's own target reach the handlers;
        // each payload type below is tested independently with instanceof.
        if(priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError)event.getPayload());
                }
            });
        }
        if(priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError)event.getPayload());
                }
            });
        }
        if(priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError)event.getPayload());
                }
            });
        }
        if(priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BffBasicInfo) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onBasicInformation((BffBasicInfo)event.getPayload());
                }
            });
        }
    }
}
