/*
 * Holds nine strings read from JSON: topMsg, code, detail_1 to detail_3, and four detail_2_*
 * strings beside detail_2, each with a getter and no setter, filled by Gson from keys of the same
 * names.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class ViewOffers {

    @Expose
    private String topMsg;

    @Expose
    private String code;

    @Expose
    private String detail_1;

    @Expose
    private String detail_2;

    /**
     * These four share detail_2's prefix but are separate keys, so each may be null on its own.
     */
    @Expose
    private String detail_2_cat_incl;

    @Expose
    private String detail_2_cat_excl;

    @Expose
    private String detail_2_prod_incl;

    @Expose
    private String detail_2_prod_excl;

    @Expose
    private String detail_3;

    public String getTopMsg() {
        return topMsg;
    }

    public String getCode() {
        return code;
    }

    public String getDetail_1() {
        return detail_1;
    }

    public String getDetail_2() {
        return detail_2;
    }

    public String getDetail_2_cat_incl() {
        return detail_2_cat_incl;
    }

    public String getDetail_2_cat_excl() {
        return detail_2_cat_excl;
    }

    public String getDetail_2_prod_incl() {
        return detail_2_prod_incl;
    }

    public String getDetail_2_prod_excl() {
        return detail_2_prod_excl;
    }

    public String getDetail_3() {
        return detail_3;
    }
}
