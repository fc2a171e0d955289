/*
 * Connects ProductBannerTabFragment to the async service library. inject assigns a new
 * OfferTabServiceImpl, bound to the target, to the fragment's static service field, and dispatch
 * routes messages to the fragment's @OnMessage methods. dispatch first filters repeated cached
 * messages by query. Then, for FIRST-priority messages emitted by the injector's target, it posts
 * the handler matching the payload type onto the main looper.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.services.OfferTabServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * Injects the service into the fragment and dispatches its messages on the main thread.
 */
@SuppressWarnings("all")
public final class ProductBannerTabFragmentInjector extends Injector<ProductBannerTabFragment> {

    /**
     * A handler on the main looper, so every fragment handler runs on the UI thread whatever
     * thread dispatch is called on.
     */
    final private Handler    __handler                = new Handler(Looper.getMainLooper());
    /**
     * Queries whose final, non-cached LAST-priority message has been seen; later cached messages
     * for them are dropped.
     */
    final private Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(ProductBannerTabFragment target) {
        ProductBannerTabFragment.service = new OfferTabServiceImpl(target);
    }

    @Override
    protected void dispatch(final ProductBannerTabFragment target, final Message message, OnMessage.Priority priority) {
        // Example: a non-cached LAST-priority message for query q records q; a later cached
        // message for q then returns early, while a fresh one still passes.
        boolean finished = message.getQuery() != null && __receivedFinalResponses.contains(message.getQuery());

        if (message.isCached() && finished) return;
        if(!finished && !message.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(message.getQuery());
        }
         // Each block below needs FIRST priority and a message emitted by this injector's target,
         // and it is tested on its own payload type before posting the matching handler.
         if (priority == OnMessage.Priority.FIRST  && message.getEmitter() == getTarget() && message.getPayload() instanceof BadRequestError) {

            __handler.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) message.getPayload());
                }
            });

        }

        if (priority == OnMessage.Priority.FIRST  && message.getEmitter() == getTarget() && message.getPayload() instanceof NoNetworkError) {

            __handler.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) message.getPayload());
                }
            });

        }

        if (priority == OnMessage.Priority.FIRST  && message.getEmitter() == getTarget() && message.getPayload() instanceof ServerInternalError) {

            __handler.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) message.getPayload());
                }
            });

        }

        if (priority == OnMessage.Priority.FIRST  && message.getEmitter() == getTarget() && message.getPayload() instanceof HomeNotification) {

            __handler.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    target.onNotificationFetched((HomeNotification) message.getPayload());
                }
            });

        }

    }

}
