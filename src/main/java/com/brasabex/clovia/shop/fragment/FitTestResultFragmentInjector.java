/*
 * Wires FitTestResultFragment into the asyncservice library in the same way: inject gives it new
 * wish list, size, cart and product service instances built around the fragment. Dispatch posts
 * onCartItemAdded or onAvailableSizeFetched to the main thread for FIRST-priority messages emitted
 * by this injector's target. Cached messages for queries already answered by a non-cached
 * LAST-priority message are dropped first.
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

public final class FitTestResultFragmentInjector extends Injector<FitTestResultFragment> {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Grows with each answered query and is never cleared here, so suppression of cached replays
     * lasts as long as the injector.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(FitTestResultFragment target) {
        target.wishListService = new WishListServiceImpl(target);
        target.sizeService = new SizeServiceImpl(target);
        target.cartService = new CartServiceImpl(target);
        target.productService = new ProductServiceImpl(target);
    }

    @Override
    protected void dispatch(final FitTestResultFragment target, final Message event, final OnMessage.Priority priority) {
        boolean alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && alreadyReceivedFinalResponse)
            return;
        // Only the add below belongs to this if; despite the indentation, the payload checks that
        // follow run for every message not returned early.
        if (!alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
            if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCartItemAdded((AddCartResponse) event.getPayload());
                }
            });
        }

            // No error payloads are routed by this injector, so error messages reach no callback
            // of FitTestResultFragment through it.
            if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
                __handler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onAvailableSizeFetched((AvailableSize) event.getPayload());
                    }
                });
            }
    }
}
