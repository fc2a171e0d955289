/*
 * Wires the payment and save-card services into a PaymentOptionActivity and routes their result
 * messages back to the activity's handlers on the main thread. inject builds both services with
 * the activity as their argument. dispatch first filters repeated responses per query. It then
 * takes FIRST-priority messages emitted by the injector's target, picks a handler by the payload's
 * runtime class, and posts that call to the main looper. A String payload goes to
 * onCardSavedSuccess, and the three error classes each go to their own handler.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.response.CardHashContainer;
import com.brasabex.clovia.shop.services.PaymentServiceImpl;
import com.brasabex.clovia.shop.services.SaveCardServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class PaymentOptionActivityInjector extends Injector<PaymentOptionActivity> {

    /**
     * Bound to the main looper, so every activity callback below runs on the UI thread whatever
     * thread dispatch is called on.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries that have already had a fresh (non-cached) LAST-priority response. It is only added
     * to and never cleared, so it lasts as long as this injector.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    protected void inject(PaymentOptionActivity target) {
       target.paymentService = new PaymentServiceImpl(target);
       target.saveCardService = new SaveCardServiceImpl(target);
    }

    /**
     * The same message can arrive more than once with different priorities. Only FIRST-priority
     * messages reach a handler, and the LAST pass only updates the response set.
     */
    protected void dispatch(PaymentOptionActivity target, final Message message, OnMessage.Priority priority) {
        // A null query never counts as received, so messages without a query are never dropped
        // here.
        boolean alreadyReceivedFinalResponse =
            message.getQuery() != null
         && __receivedFinalResponses.contains(
                message.getQuery());
        // For example, once query "q" has had a fresh LAST response, a later cached "q" message
        // returns here. A non-cached "q" message still goes on to the handlers.
        if (alreadyReceivedFinalResponse && message.isCached()) return;
        // This can add a null query, but the null check above keeps that entry from ever matching.
        if (!alreadyReceivedFinalResponse && !message.isCached()
         && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(message.getQuery());
        // The emitter check limits delivery to messages whose emitter is the object getTarget()
        // returns. Messages from other emitters with the same payload types are ignored.
        if (priority == OnMessage.Priority.FIRST
         && message.getEmitter() == getTarget()
         && message.getPayload() instanceof PaymentRequestObject) {
            final PaymentRequestObject payload =
                (PaymentRequestObject) message.getPayload();
            __handler.post(new Runnable() { public void run() {target.onPaymentFetched(payload);} });
        }
        // Any String payload is treated as a successful card save.
        if (priority == OnMessage.Priority.FIRST
         && message.getEmitter() == getTarget()
         && message.getPayload() instanceof java.lang.String) {
            final String payload =
                (java.lang.String) message.getPayload();
            __handler.post(new Runnable() { public void run() {target.onCardSavedSuccess(payload);} });
        }
        if (priority == OnMessage.Priority.FIRST
         && message.getEmitter() == getTarget()
         && message.getPayload() instanceof com.brasabex.clovia.shop.model.response.CardHashContainer) {
            final CardHashContainer payload =
                (com.brasabex.clovia.shop.model.response.CardHashContainer) message.getPayload();
            __handler.post(new Runnable() { public void run() {target.onCardSavedRetrieve(payload);} });
        }
        if (priority == OnMessage.Priority.FIRST
         && message.getEmitter() == getTarget()
         && message.getPayload() instanceof com.brasabex.clovia.shop.error.BadRequestError) {
            final BadRequestError payload =
                (com.brasabex.clovia.shop.error.BadRequestError) message.getPayload();
            __handler.post(new Runnable() { public void run() {target.onError(payload);} });
        }
        if (priority == OnMessage.Priority.FIRST
         && message.getEmitter() == getTarget()
         && message.getPayload() instanceof com.brasabex.clovia.shop.error.NoNetworkError) {
            final NoNetworkError payload =
                (com.brasabex.clovia.shop.error.NoNetworkError) message.getPayload();
            __handler.post(new Runnable() { public void run() {target.onNetworkError(payload);} });
        }
        if (priority == OnMessage.Priority.FIRST
         && message.getEmitter() == getTarget()
         && message.getPayload() instanceof com.brasabex.clovia.shop.error.ServerInternalError) {
            final ServerInternalError payload =
                (com.brasabex.clovia.shop.error.ServerInternalError) message.getPayload();
            __handler.post(new Runnable() { public void run() {target.onServerInternalError(payload);} });
        }
    }

}
