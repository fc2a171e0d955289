/*
 * Plain holder for one drawer row, filled through setters and read by getters. Most fields have
 * both, but id and LNB_details can only be set and menu can only be read, so within this class
 * menu keeps its default of 0.
 */
package com.brasabex.clovia.shop.model;

/**
 * One row of the navigation drawer, built from a menu node (kept in instance) or the fixed
 * Home/Back rows. menu > 0 marks a row that opens a drawer page itself (2 = FAQ).
 */
public class NavDrawerItemDataModel {

    private int id;

    private String title;

    private String name;

    private String icon;

    private String slug;

    private String highlight;

    private String url;

    private String productSlug;

    /**
     * action and listingMode read 0 when never set.
     */
    private int action;

    private int listingMode;

    /**
     * The default 0 means a row that does not open a drawer page itself; with no setter, only a
     * value written outside the setters can change it.
     */
    private int menu;

    /**
     * hasMenu is a separate flag with its own setter and is not derived from menu.
     */
    private boolean hasMenu;

    private boolean allowBack;

    /**
     * Held as Object, so callers must cast it back to the menu node's type.
     */
    private Object instance;

    /**
     * Also an Object, and set-only: nothing here returns it.
     */
    private Object LNB_details;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public void setProductSlug(String productSlug) {
        this.productSlug = productSlug;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getListingMode() {
        return listingMode;
    }

    public void setListingMode(int listingMode) {
        this.listingMode = listingMode;
    }

    public int getMenu() {
        return menu;
    }

    public boolean isHasMenu() {
        return hasMenu;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public boolean isAllowBack() {
        return allowBack;
    }

    public void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }

    public Object getInstance() {
        return instance;
    }

    public void setInstance(Object instance) {
        this.instance = instance;
    }

    public void setLNB_details(Object LNB_details) {
        this.LNB_details = LNB_details;
    }
}
