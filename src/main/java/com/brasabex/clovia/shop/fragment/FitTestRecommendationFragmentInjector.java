/*
 * Wires FitTestRecommendationFragment into the asyncservice library: inject assigns the fragment
 * fresh product, wish list, size and cart service instances, each built around the fragment, and
 * dispatch turns each incoming Message into a call to the matching fragment callback. Dispatch
 * first drops cached messages for queries that already got a final response. Then, for
 * FIRST-priority messages emitted by this injector's target, it posts the callback for the
 * payload's type to the main thread. Messages with any other payload type, priority or emitter
 * reach no callback.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.FitTestRecommendationResponse;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class FitTestRecommendationFragmentInjector extends Injector<FitTestRecommendationFragment> {

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread whatever
     * thread dispatch is called from, and only after dispatch returns.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Holds queries that have received a non-cached LAST-priority message; entries are added but
     * never removed in this class, so cached replays of an answered query stay suppressed for the
     * injector's lifetime.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(FitTestRecommendationFragment target) {
        target.productService = new ProductServiceImpl(target);
        target.wishListService = new WishListServiceImpl(target);
        target.sizeService = new SizeServiceImpl(target);
        target.cartService = new CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final FitTestRecommendationFragment target, final Message event, OnMessage.Priority priority) {
        // A null query never counts as answered, so cached messages without a query are always
        // passed on.
        boolean alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && alreadyReceivedFinalResponse)
            return;
        // For example, query q first arrives cached and is delivered, then arrives fresh at LAST
        // priority and is recorded; any later cached q returns above. Recording happens after the
        // check, so the message that records q is itself still dispatched.
        if (!alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // Each check below is an independent if keyed on the payload's class; the posted Runnable
        // reads event and target later, which is why both parameters are final.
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
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof FitTestRecommendationResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((FitTestRecommendationResponse) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onAvailableSizeFetched((AvailableSize) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCartItemAdded((AddCartResponse) event.getPayload());
                }
            });
        }

    }
}
