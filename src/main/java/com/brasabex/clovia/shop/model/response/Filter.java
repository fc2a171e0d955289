/*
 * Filter options read by Gson: lists of colors, sizes and styles, each with a count stored as a
 * String. Setters let callers replace the color and size lists and their counts after parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Filter {

    @Expose
    private List<Color> color;

    /**
     * The counts are Strings, not ints, and nothing here keeps them equal to the list sizes.
     */
    @Expose
    private String colorCount;

    @Expose
    private List<Size> size;

    @Expose
    private String sizeCount;

    @Expose
    private List<Style> style;

    @Expose
    private String styleCount;

    public List<Color> getColor() {
        return color;
    }

    /**
     * Swaps in the given list reference; the old list is neither copied nor merged.
     */
    public void setColor(List<Color> color) {
        this.color = color;
    }

    public String getColorCount() {
        return colorCount;
    }

    public void setColorCount(String colorCount) {
        this.colorCount = colorCount;
    }

    public List<Size> getSize() {
        return size;
    }

    public void setSize(List<Size> size) {
        this.size = size;
    }

    public String getSizeCount() {
        return sizeCount;
    }

    public void setSizeCount(String sizeCount) {
        this.sizeCount = sizeCount;
    }

    public List<Style> getStyle() {
        return style;
    }

    public void setStyleCount(String styleCount) {
        this.styleCount = styleCount;
    }
}
