// Stands in for cardslib's CardHeader (it.gmariotti.cardslib, not served by any registry): the header row of a Card, built from its own layout.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardHeader {

    protected Context mContext;
    private final int mInnerLayout;

    public CardHeader(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public Context getContext() {
        return mContext;
    }

    int getInnerLayout() {
        return mInnerLayout;
    }

    /** Fills the inflated header layout; subclasses bind their data here. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /** The overflow button opens the header's popup menu; no menu is ever given, so there is none to show. */
    public void setButtonOverflowVisible(boolean visible) {
    }
}
