/*
 * A container that fills its parent and shows the animated loader from res/raw, which Glide
 * decodes into its single ImageView child.
 */
package com.brasabex.clovia.shop.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;

public class HorizontalDottedProgress extends LinearLayout {

    public HorizontalDottedProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // The view sets its own layout params, so it asks to match its parent whatever the
        // inflating layout gives it.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView loading_view = new ImageView(context);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        // ALL caches both the raw resource and the decoded result, so later loaders are shown
        // without decoding again.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        // The options apply to this load only.
        Glide.with(context)
                .load(R.raw.loader)
                .apply(requestOptions)
                .into(loading_view);
        // The image is added at once, and Glide fills it in when the load finishes.
        addView(loading_view);
    }

}
