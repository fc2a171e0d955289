/*
 * Wires ProductDetailFragment to its async services and routes their messages back to it. inject
 * gives each service field of the fragment a new implementation built with the fragment itself.
 * dispatch first drops cached messages for queries already answered by a fresh final response.
 * Then, for FIRST-priority messages emitted by the target, it picks the fragment method that
 * matches the payload type and posts the call to the main thread. The handler and the set of
 * answered queries are per-injector state shared by every dispatch call.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.DiscountOfferResponse;
import com.brasabex.clovia.shop.model.response.MoreLikeThisResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.OfferTabServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.RatingReviewServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * Puts service implementations into ProductDetailFragment's fields and delivers service
 * messages to its handler methods by payload type.
 */
public final class ProductDetailFragmentInjector extends Injector<ProductDetailFragment> {

    /**
     * Bound to the main looper, so every handler method runs on the UI thread whatever thread
     * dispatch is called on.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the queries that have received a non-cached message at LAST priority. Later cached
     * messages for those queries are ignored.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(ProductDetailFragment target) {
        // These six fields stay null until inject runs, so the fragment can only call its services
        // after injection.
        target.service = new OfferTabServiceImpl(target);
        target.productService = new ProductServiceImpl(target);
        target.cartService = new CartServiceImpl(target);
        target.sizeService = new SizeServiceImpl(target);
        target.wishListService = new WishListServiceImpl(target);
        target.ratingReviewService = new RatingReviewServiceImpl(target);
    }

    @Override
    protected void dispatch(final ProductDetailFragment target, final Message event, OnMessage.Priority priority) {
        // A null query never counts as handled, so messages without a query are never dropped by
        // the early return.
        final boolean isResultHandledAlready = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Example: once a fresh LAST-priority message for query q has been recorded, a cached
        // message for q returns here, while a fresh message for q still goes on.
        if (event.isCached() && isResultHandledAlready) {
            return;
        }
        // A query is recorded only by a fresh LAST-priority message not already recorded.
        // FIRST-priority messages, the only ones delivered below, never add to the set.
        if (!isResultHandledAlready && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Calling errors
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            // The Runnable captures target and event, so the handler runs later on the main thread
            // with the same payload, and dispatch returns without waiting for it.
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        // The branches are separate ifs, not else-ifs. Each needs FIRST priority and an emitter
        // identical to getTarget() by reference. A payload matching none of the listed types is
        // not delivered.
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

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof WishListProduct) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((WishListProduct) event.getPayload());
                }
            });
        }
        // Any String payload from the target goes to getEstimatedDelivery. The type check is the
        // only thing that selects this branch.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.getEstimatedDelivery((String) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ProductRatingReviewStatus) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductRatingReviewFetched((ProductRatingReviewStatus) event.getPayload());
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

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof SimilarProductResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.similarProducts((SimilarProductResponse) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof MoreLikeThisResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.moreLikeThisProducts((MoreLikeThisResponse) event.getPayload());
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
        // CartItems payloads go to onUpdateQuantity, separately from AddCartResponse, which goes
        // to onCartItemAdded.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartItems) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onUpdateQuantity((CartItems) event.getPayload());
                }
            });
        }
        // TimerDate is both the payload class and the name of the fragment method it is passed to.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof TimerDate) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.TimerDate((TimerDate) event.getPayload());
                }
            });
        }

        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof DiscountOfferResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.getDiscountOffers((DiscountOfferResponse) event.getPayload());
                }
            });
        }

        // A Product payload goes to getProductView. Like the others it is posted, so it runs after
        // any Runnables already queued on the main thread.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Product) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.getProductView((Product) event.getPayload());
                }
            });
        }

    }
}
