/*
 * Connects a HonDashBoard to its dashboard service and forwards the service's messages to the
 * fragment's handlers on the main thread. dispatch drops a cached message once a live response for
 * the same query has been recorded at LAST priority. At FIRST priority, each of four payload types
 * is posted to its own handler.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.HonDashboard;
import com.brasabex.clovia.shop.services.HonDashBoardServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class HonDashBoardInjector extends Injector<HonDashBoard> {

	private final Handler __handler = new Handler(Looper.getMainLooper());
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(HonDashBoard target) {
		// A static field, so injecting a second fragment replaces the service that every
		// HonDashBoard uses.
		HonDashBoard.honDashBoardService = new HonDashBoardServiceImpl(target);
	}

    @SuppressWarnings({ "unchecked", "cast" })
	@Override
	protected void dispatch(final HonDashBoard target, final Message event, OnMessage.Priority priority) {
		final boolean __alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: the live response for query q was recorded at LAST; a cached copy of q arriving
        // later returns here and no handler sees it.
        if (event.isCached() && __alreadyReceivedFinalResponse) return;
		// A null query is never counted as received, because the check above needs a non-null
		// query.
		if (!__alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

		// Only FIRST-priority messages whose emitter is this injector's target, compared by
		// reference, reach a handler; each one is posted, so it runs after dispatch returns.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof HonDashboard) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onDashboardInformation((HonDashboard) event.getPayload());
                }
            });
        }

	}

}
