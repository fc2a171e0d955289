/*
 * Gives the recommendation fragment four services and relays their replies to it. inject is where
 * productService, wishListService, sizeService and cartService get set, each built with the
 * fragment. dispatch first drops cached replays for queries already answered by a fresh final
 * message and records new final queries. It then hands each recognised payload type, three errors
 * and three responses, to its own fragment callback through the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class MYRecommendatiionFragmentInjector extends Injector<MYRecommendatiionFragment> {

    private final Handler  __handler                 = new Handler(Looper.getMainLooper());
    /**
     * Queries already answered by a fresh LAST-priority message; it drives the early return in
     * dispatch and nothing in this class removes entries.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(MYRecommendatiionFragment t) {
        t.productService    = new ProductServiceImpl(t);
        t.wishListService   = new WishListServiceImpl(t);
        t.sizeService       = new SizeServiceImpl(t);
        t.cartService       = new CartServiceImpl(t);
    }

    @Override
    protected void dispatch(final MYRecommendatiionFragment target,
                            final Message event,
                            OnMessage.Priority priority) {
        // Cannot call twice the same method with the same query when cached
        boolean receivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // A cached message is dropped only when its query is non-null and already in the set; a
        // cached message for a query not yet answered freshly still falls through to the callbacks
        // below.
        if (event.isCached() && receivedFinal) return;

        // Save the current query unless the given event is cached
        if (!receivedFinal && !event.isCached() && priority == OnMessage.Priority.LAST) {
            // A null query can be stored here, but it never matches, because the check above skips
            // contains when the query is null.
            __receivedFinalResponses.add(event.getQuery());
        }

        // Every branch below repeats the same three tests: FIRST priority, emitter identical to
        // getTarget(), and the payload's runtime type. The branches are not exclusive, so each one
        // whose tests pass posts its own callback.
        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onError(((BadRequestError) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onNetworkError(((NoNetworkError) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onServerInternalError(((ServerInternalError) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof SimilarProductResponse) {
            // A SimilarProductResponse goes to onProductListFetched; the AvailableSize and
            // AddCartResponse branches below follow the same pattern with their own callbacks.
            __handler.post(new Runnable() {
                public void run() {
                    target.onProductListFetched(((SimilarProductResponse) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof AvailableSize) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onAvailableSizeFetched(((AvailableSize) event.getPayload()));
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget()
                && event.getPayload() instanceof AddCartResponse) {
            // The cast in run() reads the payload again from the final event captured here, after
            // the instanceof test has already passed on this thread.
            __handler.post(new Runnable() {
                public void run() {
                    target.onCartItemAdded(((AddCartResponse) event.getPayload()));
                }
            });
        }

    }
}
