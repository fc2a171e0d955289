/*
 * Collects the parameters of a product listing query (category, subcategory, search text, price,
 * sku, tab state, and the colour, size and style filters) on top of the sort, offset and limit
 * inherited from BaseRequestObject. setFilter turns the checked entries of a Filter into the
 * colour, size and style strings. Along the way it writes a readable colour list into the shared
 * AppUtils.color and reads style groups from the shared AppUtils.count map. getKey then joins the
 * category, search and filter fields with the inherited sort, offset and limit into one
 * colon-separated string. Its result therefore reflects whatever setFilter and the setters last
 * stored.
 */
package com.brasabex.clovia.shop.model.request;

import android.util.Log;

import com.brasabex.clovia.shop.model.response.Color;
import com.brasabex.clovia.shop.model.response.Datum;
import com.brasabex.clovia.shop.model.response.Filter;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductRequestObject extends BaseRequestObject {

    /**
     * Holds "all", a bar-joined list of colour ids from setFilter, or whatever setColor stored;
     * size and style follow the same pattern with their own formats.
     */
    private String color;

    private String categoryTitle;
    private String categorySlugName;
    private String searchText;
    private String subcategory;
    private String other;

    private String size;
    private String style;
    private String key;
    private String price;
    private String applyFilter;
    private String sku;

    private String header;
    private String desired_filter;
    private String active_style_tab;
    private boolean is_tab_click;

    private int searchPage;
    public int getSearchPage() {
        return searchPage;
    }

    public void setSearchPage(int searchPage) {
        this.searchPage = searchPage;
    }

    public String getActive_style_tab() {
        return active_style_tab;
    }

    public void setActive_style_tab(String active_style_tab) {
        this.active_style_tab = active_style_tab;
    }

    public boolean isIs_tab_click() {
        return is_tab_click;
    }

    public void setIs_tab_click(boolean is_tab_click) {
        this.is_tab_click = is_tab_click;
    }


    public String getDesired_filter() {
        return desired_filter;
    }

    public void setDesired_filter(String desired_filter) {
        this.desired_filter = desired_filter;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStyle(String style) {
        this.style = style;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Builds the key from the other fields, not from the value stored by setKey. Null fields
     * appear as the text "null", and an empty segment sits between searchText and color. Example:
     * slug "bras", subcategory and searchText null, color "5|9|", style and size "all", sort
     * "new", offset 0, limit 20 give "bras:null:null::5|9|:all:all:new:0:20".
     */
    public String getKey() {
        return categorySlugName +":"+subcategory+":"+searchText+":"+":"+color+":"+style+":"+size+":"+getSort()+":"+getOffset()+":"+getLimit();
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCategorySlugName() {
        return categorySlugName;
    }

    /**
     * Sets both the title and the slug in one call; getCategoryTitle returns the title stored
     * here.
     */
    public void setCategorySlugName(String categoryTitle,String categorySlugName) {
        this.categoryTitle = categoryTitle;
        this.categorySlugName = categorySlugName;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getColor() {
        return color;
    }   public String getSize() {
        return size;
    }

    public String getStyle() {
        return style;
    }


    /**
     * Requires a non-null filter whose non-empty lists are ArrayList instances at runtime, since
     * each one is cast before formatting; any other List type throws ClassCastException. A null
     * list resets its field to "all", and a non-empty list replaces it with the formatted
     * selection. An empty non-null list leaves the previous value untouched, and AppUtils.color is
     * only rewritten when the colour list has entries.
     */
    public void setFilter(Filter filter) {
        if(filter.getColor()!=null&&filter.getColor().size()>0) {
            this.color = getFormattedColor((ArrayList<Color>) filter.getColor());
        }
        if(filter.getSize()!=null&&filter.getSize().size()>0)
            this.size = getFormattedSize((ArrayList<Size>) filter.getSize());
        if(filter.getStyle()!=null&&filter.getStyle().size()>0)
            this.style =getFormattedStyle((ArrayList<Style>) filter.getStyle());
        if(filter.getStyle()==null)
            this.style ="all";
        if(filter.getColor()==null)
            this.color ="all";
        if(filter.getSize()==null)
            this.size ="all";

    }

    /**
     * Appends the value of each checked size followed by "|", so checked 32 and 34 give "32|34|",
     * trailing bar included, because trim only strips whitespace. When nothing is checked the
     * result is "all".
     */
    private String getFormattedSize(ArrayList<Size> mList) {
        StringBuffer data =new StringBuffer();
        for(Size size :mList){
            if(size.isChecked()){
                data.append(size.getValue()+"|");
            }
        }
        String output = data.toString().length()>0?data.toString():"all";
        return output.trim();
    }

    /**
     * Builds two strings in one pass over the checked colours: ids joined with "|" as the return
     * value, and names joined with "," stored in AppUtils.color. Checked ids 5 and 9 named Red and
     * Blue return "5|9|" and set AppUtils.color to "Red,Blue,". With none checked, both become
     * "all".
     */
    private String getFormattedColor(ArrayList<Color> mList) {
        StringBuffer data =new StringBuffer();
        StringBuffer colorString =new StringBuffer();

        for(Color color :mList){
            if(color.isChecked()){
                data.append(color.getId()+"|");
                colorString.append(color.getName()+",");
            }
        }
        AppUtils.color = colorString.toString().length()>0?colorString.toString():"all";
        String output = data.toString().length()>0?data.toString():"all";
        return output.trim();

    }

    /**
     * Builds the result from the shared AppUtils.count map, not from its argument. For each group
     * with at least one checked Datum, it adds an object that maps each checked value to its name
     * under the group key, so only group "fit" with value "3" named Full checked gives
     * {"fit":{"3":"Full"}}. Two checked entries with the same value in one group keep only the
     * later name. An empty result, or any exception such as a null map, returns "all".
     */
    private String getFormattedStyle(ArrayList<Style> mList) {
        try {
            JSONObject main = new JSONObject();
            for (Map.Entry<String, List<Datum>> entry : AppUtils.count.entrySet()) {
                JSONObject data = new JSONObject();

                for (Datum datum : entry.getValue()) {
                    if (datum.isChecked()) {
                        data.put(datum.getValue(), datum.getName());
                    }
                }
                // An object with no entries serializes to "{}", so this text comparison is how
                // both an empty group and an empty overall result are detected.
                if (!data.toString().equalsIgnoreCase("{}"))
                    main.put(entry.getKey(), data);

            }
            String output = !main.toString().equalsIgnoreCase("{}") ? main.toString() : "all";
            // Logs the result at error level under the tag "output" on every call that does not
            // throw.
            Log.e("output", output.trim());
            return output.trim();
        }catch (Exception e){
            return "all";
        }
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }
}
