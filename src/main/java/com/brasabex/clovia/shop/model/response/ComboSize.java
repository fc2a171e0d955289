/*
 * Serializable group of sizes with a type and a thumbnail. setSize lets callers replace the parsed
 * size list afterwards.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ComboSize implements Serializable {

    @Expose
    private String type;

    @Expose
    private String thumbnail;

    /**
     * For Java serialization of a non-null list, every Size in it must itself be Serializable.
     */
    @Expose
    private List<Size> size;

    public String getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Size> getSize() {
        return size;
    }

    public void setSize(List<Size> size) {
        this.size = size;
    }
}
