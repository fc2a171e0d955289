/*
 * Wires service implementations into a FitTestMainFragment and routes asynchronous service
 * messages to its callbacks. inject gives the fragment four services, each built with the fragment
 * itself. dispatch first drops cached messages for queries that already had a fresh final
 * response. For FIRST-priority messages from the current target carrying an AddCartResponse or
 * AvailableSize, it then posts the matching callback to the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class FitTestMainFragmentInjector extends Injector<FitTestMainFragment> {

    /**
     * Bound to the main looper, so the posted callbacks run on the UI thread whichever thread
     * calls dispatch.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the queries that have had a non-cached LAST-priority message. It belongs to this
     * injector instance and nothing here ever removes entries.
     */
    private final Set<String> __receivedFinalResponses = new HashSet();

    @Override
    protected void inject(final FitTestMainFragment target) {
        target.productService = new ProductServiceImpl(target);
        target.wishListService = new WishListServiceImpl(target);
        target.sizeService = new SizeServiceImpl(target);
        target.cartService = new CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final FitTestMainFragment target, final Message event, OnMessage.Priority priority) {
        // A null query never counts as already answered, so cached messages without a query are
        // never dropped here.
        boolean __alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Skips a cached result that arrives after the fresh one for the same query, so old data
        // does not overwrite newer data in the fragment.
        if (event.isCached() && __alreadyReceivedFinalResponse) return;
        if (!__alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Only FIRST-priority messages reach callbacks; LAST-priority delivery is used only for
        // the bookkeeping above.
        if (priority == OnMessage.Priority.FIRST
                && event.getEmitter() == getTarget()
                && event.getPayload() instanceof AddCartResponse) {
            // The callback is queued, not run inline, so it executes after dispatch has returned.
            __handler.post(new Runnable() {
                @Override public void run() {
                    target.onCartItemAdded(
                            (AddCartResponse) event.getPayload()
                    );
                }
            });
        }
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
    }

}
