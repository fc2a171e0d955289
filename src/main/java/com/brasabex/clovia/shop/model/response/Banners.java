/*
 * Package-private pairing of a section name with its "banner_data" offers. bannerData starts null,
 * so unlike BannerWithSections a response missing that key leaves getBannerData returning null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

class Banners implements Serializable{

    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("banner_data")
    @Expose
    private List<Offer> bannerData = null;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<Offer> getBannerData() {
        return bannerData;
    }

    public void setBannerData(List<Offer> bannerData) {
        this.bannerData = bannerData;
    }

}
