/*
 * Feeds a view pager one ProductPictureViewFragment per entry in images. Each fragment receives
 * its own image, both image lists and its index.
 */
package com.brasabex.clovia.shop.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasabex.clovia.shop.model.response.Image;

import java.util.List;

public class ProductDetailFragmentAdapter extends FragmentStatePagerAdapter{

    private List<Image> images;
    private List<Image> largeImages;

    public ProductDetailFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Must be called before the pager asks for getCount or getItem, since both read images.
     */
    public void setImages(List<Image> images, List<Image> largeImages) {
        this.images = images;
        this.largeImages = largeImages;
    }

    @Override
    public Fragment getItem(int position) {
        return ProductPictureViewFragment.newInstance(images.get(position), images, largeImages, position);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
