/*
 * Shows a size-chart image from one of two URLs passed as the extras sizeCMLink and sizeInchLink,
 * with a radio toggle choosing between them. Each load goes through setImageView, which shows the
 * progress indicator, then lets the Glide listener reveal the image container on success or the
 * failure text on error.
 */
package com.brasabex.clovia.shop.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

public class SizeChartActivity extends BaseActivity {

    private FrameLayout photoContainer;
    private LinearLayout progressContainer;
    private HorizontalDottedProgress imageProgressBar;

    private TextView txtLoadFail;
    private RadioGroup rgToggleSize;
    private RadioButton rbCm, rbInch;
    private ImageView imageView;

    private String sizeCMLink, sizeInchLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_chart);
        rgToggleSize = (RadioGroup) findViewById(R.id.toggle);
        rbCm = (RadioButton) findViewById(R.id.cm);
        rbInch = (RadioButton) findViewById(R.id.inch);
        imageView = (ImageView) findViewById(R.id.img_product_detail);

        photoContainer = findViewById(R.id.photo_container);

        progressContainer = findViewById(R.id.progress_container);
        imageProgressBar = findViewById(R.id.progressId);
        txtLoadFail = findViewById(R.id.txt_load_fail);
        // The image container starts hidden and is shown only by the success callback, so no empty
        // or stale frame appears while the first image loads.
        photoContainer.setVisibility(View.GONE);


        // Both links are read once and kept in fields so the toggle listener can reload either one
        // without reading the intent again.
        sizeCMLink = getIntent().getExtras().getString("sizeCMLink");
        sizeInchLink = getIntent().getExtras().getString("sizeInchLink");

        setImageView(sizeCMLink);

        // The cm button is checked before the listener is attached, so this initial check does not
        // trigger a second load of the cm image.
        rbCm.setChecked(true);
        rgToggleSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.cm)
                {
                    setImageView(sizeCMLink);
                }
                else if (checkedId == R.id.inch)
                {
                    setImageView(sizeInchLink);
                }
            }
        });
    }

    /**
     * Puts the screen back into its loading state before each request, so switching units after a
     * failure hides the old failure text again.
     */
    private void setImageView(String sizeLink)
    {
        progressContainer.setVisibility(View.VISIBLE);
        imageProgressBar.setVisibility(View.VISIBLE);
        txtLoadFail.setVisibility(View.GONE);

        RequestOptions requestOptions = new RequestOptions();
        // The 800 by 2000 override sets the size the image is decoded to; it applies as the
        // default options of this activity's Glide request manager.
        requestOptions.override(800, 2000);
        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                .load(sizeLink)
                .listener(new GlideImageLoaderCallBack(progressContainer, imageProgressBar, txtLoadFail) {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        if (progressContainer != null && txtLoadFail != null) {
                            photoContainer.setVisibility(View.GONE);
                            txtLoadFail.setVisibility(View.VISIBLE);
                            imageProgressBar.setVisibility(View.GONE);
                        }
                        // Returning false in both callbacks lets Glide continue its normal
                        // handling of the target after these visibility changes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if (progressContainer != null && imageProgressBar != null) {
                            photoContainer.setVisibility(View.VISIBLE);
                            progressContainer.setVisibility(View.GONE);
                            imageProgressBar.setVisibility(View.GONE);

                        }
                        return false;
                    }
                })
                .into(imageView);


    }

    /**
     * Returns true without inflating anything, so this screen shows no option items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
