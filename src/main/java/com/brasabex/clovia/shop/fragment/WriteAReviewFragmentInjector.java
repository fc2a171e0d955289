package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.model.response.RatingResponse;
import com.brasabex.clovia.shop.services.RatingReviewServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class WriteAReviewFragmentInjector extends Injector<WriteAReviewFragment> {

    /**
     * Bound to the main looper, so every handler runs on the UI thread regardless of the sending
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds queries that have received a non-cached reply at LAST priority. A null query is never
     * matched, because the lookup below requires a non-null query.
     */
    private final Set<String> receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(WriteAReviewFragment target) {
        // Creates the service around this fragment; this is what AsyncService.inject in onCreate
        // triggers.
        target.service = new RatingReviewServiceImpl(target);
    }

    @Override
    protected void dispatch(final WriteAReviewFragment target, final Message event, OnMessage.Priority priority) {

        // Filters cached messages IF a non-cached message with the same
        // query has already been received.
        boolean receivedAFinalResponse = event.getQuery() != null
                && receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && receivedAFinalResponse) return;
        // Records the query only on the LAST pass. Handlers act only on FIRST, so the current
        // message is still delivered and only later cached copies are dropped.
        if (!receivedAFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            receivedFinalResponses.add(event.getQuery());
        }

        // Only FIRST-priority messages emitted for this target are delivered; each payload type
        // maps to exactly one handler.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof String) {

            // Post with Runnable so we maintain the order of events
            // and stay on main thread.
            handler.post(new Runnable() {
                public void run() {
                    // The cast selects the String overload of onSuccess; the RatingResponse
                    // overload is chosen below.
                    target.onSuccess((String) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof BadRequestError) {

            // Post with Runnable so we maintain the order of events
            // and stay on main thread.
            handler.post(new Runnable() {
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof NoNetworkError) {

            // Post with Runnable so we maintain the order of events
            // and stay on main thread.
            handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof ServerInternalError) {

            // Post with Runnable so we maintain the order of events
            // and stay on main thread.
            handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof UnAuthorizedError) {

            // Post with Runnable so we maintain the order of events
            // and stay on main thread.
            handler.post(new Runnable() {
                public void run() {
                    target.onUnAuthorizedError((UnAuthorizedError) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof RatingResponse) {

            // Post with Runnable so we maintain the order of events
            // and stay on main thread.
            handler.post(new Runnable() {
                public void run() {
                    target.onSuccess((RatingResponse) event.getPayload());
                }
            });
        }
    }
}
