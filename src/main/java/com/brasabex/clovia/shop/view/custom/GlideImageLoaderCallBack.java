/*
 * Glide request listener that holds a progress container, a dotted progress view and a failure
 * label for an image load. Both callbacks return false, so Glide goes on with its default
 * handling, and the stored views are not changed here.
 */
package com.brasabex.clovia.shop.view.custom;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;

public class GlideImageLoaderCallBack implements RequestListener<Drawable> {

    /**
     * The fields are public so that code holding the listener can reach the same views.
     */
    public LinearLayout progressContainer;
    public HorizontalDottedProgress imageProgressBar;
    public TextView txtLoadFail;

    public GlideImageLoaderCallBack(LinearLayout progressContainer, HorizontalDottedProgress imageProgressBar,
                                    TextView txtLoadFail) {
        this.progressContainer = progressContainer;
        this.imageProgressBar = imageProgressBar;
        this.txtLoadFail = txtLoadFail;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
        // Returning false marks the failure as not handled. Glide then calls the target's own
        // failure path, which shows any error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false;
    }
}
