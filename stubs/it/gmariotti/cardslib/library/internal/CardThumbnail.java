// Stands in for cardslib's CardThumbnail (it.gmariotti.cardslib, not served by any registry): the image beside a Card's content.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CardThumbnail {

    protected Context mContext;
    private boolean mExternalUsage;
    private int mDrawableResource;

    public CardThumbnail(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** True when setupInnerViewElements loads the image itself, so the drawable resource is not set. */
    public void setExternalUsage(boolean externalUsage) {
        mExternalUsage = externalUsage;
    }

    public void setDrawableResource(int drawableResource) {
        mDrawableResource = drawableResource;
    }

    /** Called with the thumbnail's ImageView; subclasses load or decorate the image here. */
    public void setupInnerViewElements(ViewGroup parent, View imageView) {
    }

    void bind(ViewGroup parent, ImageView image) {
        if (!mExternalUsage && mDrawableResource != 0) image.setImageResource(mDrawableResource);
        setupInnerViewElements(parent, image);
    }
}
