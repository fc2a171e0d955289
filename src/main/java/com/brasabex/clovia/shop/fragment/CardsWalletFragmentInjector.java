/*
 * Connects CardsWalletFragment to OrderServiceImpl and routes its results back. inject hands the
 * fragment its orderService. dispatch skips cached replays of queries already answered live, then
 * posts CardsListResponse payloads from FIRST-priority messages emitted by getTarget() to
 * onCardListFetched on the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.CardsListResponse;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage.Priority;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class CardsWalletFragmentInjector extends Injector<CardsWalletFragment> {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(final CardsWalletFragment target) {
        target.orderService = new com.brasabex.clovia.shop.services.OrderServiceImpl(target);
    }

    @Override
    protected void dispatch(final CardsWalletFragment target, final Message event, Priority priority) {
        // A query enters the set on its first live LAST-priority message; cached messages for it
        // are ignored after that.
        boolean wasFinalResponseReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && wasFinalResponseReceived)
            return;
        if (!wasFinalResponseReceived && !event.isCached() && priority == Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // Only CardsListResponse is routed; any other payload leads to no call.
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CardsListResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCardListFetched((com.brasabex.clovia.shop.model.response.CardsListResponse) event.getPayload());
                }
            });
        }
    }
}
