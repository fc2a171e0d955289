/*
 * Listener for list screens that adds a chosen size option to the cart and records whether
 * add-to-cart was clicked.
 */
package com.brasabex.clovia.shop.interfac;

import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Size;

public interface IListScreenListener {

    public void addToCart(Size size, Size sizeOption, AvailableSize availableSize);

    public void setAddToCardClicked(boolean addToCardClicked);
}
