/*
 * Gathers the home response's main and secondary banner lists of Offer, an app-update flag and the
 * current cart. With no Gson annotations, keys must equal field names, so the flag is read from
 * "isAppUpdate" while its setter is named setIsAppUpdate.
 */
package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;
import java.util.List;

public class Offers implements Serializable {
    private List<Offer> mainBanner;
    private List<Offer> secondaryBanner;
    private boolean isAppUpdate;

    public List<Offer> getMainBanner() {
        return mainBanner;
    }

    public void setMainBanner(List<Offer> mainBanner) {
        this.mainBanner = mainBanner;
    }

    public List<Offer> getSecondaryBanner() {
        return secondaryBanner;
    }

    public void setSecondaryBanner(List<Offer> secondaryBanner) {
        this.secondaryBanner = secondaryBanner;
    }

    public boolean isAppUpdate() {
        return isAppUpdate;
    }

    public void setIsAppUpdate(boolean isAppUpdate) {
        this.isAppUpdate = isAppUpdate;
    }

    private CartItems cart;

    public CartItems getCart() {
        return cart;
    }

    public void setCart(CartItems cart) {
        this.cart = cart;
    }
}
