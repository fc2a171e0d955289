/*
 * A vertical LinearLayout that fills its parent and shows one ImageView, into which Glide loads a
 * bundled raw resource. Everything is built in the (Context, AttributeSet) constructor, the one
 * LayoutInflater calls when the view is declared in XML.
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

public class FreeGiftProgress extends LinearLayout {

    public FreeGiftProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(context);



        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);

        // Options are applied to this request only: fit centre, cache every variant on
        // disk, high priority.
        Glide.with( context )
                .load(R.raw.free_gift_image)
                .apply(requestOptions)

                .into( imageView );



        // No layout params are set on the image, so the vertical LinearLayout's defaults apply:
        // match parent width, wrap content height.
        addView(imageView);

    }

}
