/*
 * Card shadow view that adds no behaviour of its own: its three constructors cover creation from
 * code and inflation from XML with or without a default style, and getInternalOuterView returns
 * the parent's result unchanged.
 */
package com.brasabex.clovia.shop.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import it.gmariotti.cardslib.library.view.component.CardShadowView;

public class DefaultShadowView extends CardShadowView {

    public DefaultShadowView(Context context) {
        super(context);
    }

    public DefaultShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getInternalOuterView() {
        return super.getInternalOuterView();
    }


}
