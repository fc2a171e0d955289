/*
 * One ViewPager whose adapter makes a new ImageView for each page, loads its url with Glide and
 * removes the view when the page is dropped; the close button finishes the activity.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.R;

import java.util.Arrays;

/**
 * Full-screen product pictures: pages through the large image urls in the "images" extra, starting
 * at the tapped one ("image", its url) when it is among them, otherwise at the first.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        final String[] images = getIntent().getStringArrayExtra("images");
        String image = getIntent().getStringExtra("image");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing "images" extra gives zero pages, so instantiateItem is never asked to
                // index a null array.
                return images == null ? 0 : images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object of each page is its ImageView, so a view matches only the object
                // instantiateItem returned for it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImageViewActivity.this).load(images[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (images != null && image != null) {
            // indexOf returns -1 when the tapped url is not in the array, and max turns that into
            // page 0. With images [a, b, c], image b opens page 1 and image d opens page 0.
            pager.setCurrentItem(Math.max(0, Arrays.asList(images).indexOf(image)));
        }

        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
