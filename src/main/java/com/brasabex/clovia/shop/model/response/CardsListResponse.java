/*
 * Holds two strings from a card-list response, read from "detail_card_hash" and
 * "delete_card_hash"; each stays null if the server leaves its key out, and nothing here parses
 * their contents.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardsListResponse {
    @SerializedName("detail_card_hash")
    @Expose
    private String detailCardHash;
    @SerializedName("delete_card_hash")
    @Expose
    private String deleteCardHash;

    public String getDetailCardHash() {
        return detailCardHash;
    }

    public void setDetailCardHash(String detailCardHash) {
        this.detailCardHash = detailCardHash;
    }

    public String getDeleteCardHash() {
        return deleteCardHash;
    }

    public void setDeleteCardHash(String deleteCardHash) {
        this.deleteCardHash = deleteCardHash;
    }

}
