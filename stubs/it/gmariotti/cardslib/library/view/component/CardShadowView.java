// Stands in for cardslib's CardShadowView (it.gmariotti.cardslib, not served by any registry): the shadow strip drawn under a card.
package it.gmariotti.cardslib.library.view.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class CardShadowView extends View {

    public CardShadowView(Context context) {
        this(context, null);
    }

    public CardShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x33000000, 0x00000000}));
    }

    public View getInternalOuterView() {
        return this;
    }
}
