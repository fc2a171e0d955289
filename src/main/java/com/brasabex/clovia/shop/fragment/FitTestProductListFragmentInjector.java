/*
 * Injects product, size and cart services into FitTestProductListFragment and forwards
 * asynchronous service results to it on the main thread. The services are stored in static fields
 * of the fragment class, so every instance of that class shares them. dispatch drops cached
 * messages whose query has already had a fresh LAST-priority response and records new final
 * responses. For FIRST-priority messages from the current target, it maps each payload type to one
 * fragment callback. The three error types, the product list, the available sizes and the cart
 * response each have a callback.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class FitTestProductListFragmentInjector extends Injector<FitTestProductListFragment> {

    /**
     * Main-looper handler; every callback below is posted through it, so fragment code runs on the
     * UI thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have had a non-cached LAST-priority message. Nothing in this class removes
     * entries.
     */
    private final Set<String> __receivedFinalResponses = new HashSet();

    @Override
    protected void inject(final FitTestProductListFragment target) {
        // These are static assignments, so each inject replaces the services for all instances,
        // each new service built around the most recently injected target.
        FitTestProductListFragment.productService = new ProductServiceImpl(target);
        FitTestProductListFragment.sizeService = new SizeServiceImpl(target);
        FitTestProductListFragment.cartService = new CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final FitTestProductListFragment target, final Message event, OnMessage.Priority priority) {
        // A null query is never treated as answered, so its cached messages still get through.
        boolean __alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // A cached copy arriving after the fresh final response is ignored.
        if (event.isCached() && __alreadyReceivedFinalResponse) return;
        // Only a fresh LAST-priority message marks the query as finally answered.
        if (!__alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Callbacks fire only for FIRST priority and only when the emitter is the same object
        // getTarget() returns.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onError(
                            (BadRequestError) event.getPayload()
                    );
                }
            });
        }
        // The checks are independent ifs, so a payload that matched several instanceof tests would
        // get several callbacks.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onNetworkError(
                            (NoNetworkError) event.getPayload()
                    );
                }
            });
        }
        // Posted callbacks run later in posting order on the main thread, not inside dispatch.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onServerInternalError(
                            (ServerInternalError) event.getPayload()
                    );
                }
            });
        }
        // Product list results go to onProductListFetched.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof Products) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onProductListFetched(
                            (Products) event.getPayload()
                    );
                }
            });
        }
        // Size lookups go to onAvailableSizeFetched.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof AvailableSize) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onAvailableSizeFetched(
                            (AvailableSize) event.getPayload()
                    );
                }
            });
        }
        // Add-to-cart results go to onCartItemAdded.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onCartItemAdded(
                            (AddCartResponse) event.getPayload()
                    );
                }
            });
        }
    }

}
