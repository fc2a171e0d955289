/*
 * Models one node of a menu tree: its own id, parent id, position, level and name, plus a set of
 * child menus and a list of ancestor menus, all set by callers rather than built here. Ordering
 * compares only menuId, while the child set relies on the identity equality that Menu inherits
 * from Object. The class also holds many static int id constants, none of which its own methods
 * use.
 */
package com.brasabex.clovia.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Menu implements Serializable, Comparable<Menu> {

    public static final int MENU_ACCESSORIES = 24;

    public static final int MENU_SPORT = 25;

    public static final int MENU_AVA_BRAND = 26;

    public static int HOME_ID = 0;

    public static int SHOW_ALL_ID = 1;

    public static int BACK_ID = -1;

    public static int ROOT_ID = 99;

    /**
     * The only field compareTo reads. It plays no part in equality, since Menu does not override
     * equals or hashCode.
     */
    private int menuId;

    /**
     * Stored as a plain id. Nothing here checks it against parentMenus or links this menu into its
     * parent's child set.
     */
    private int parentId;

    private int position;

    private int level;

    private String name;

    private boolean isMainMenu = false;

    /**
     * Because Menu keeps Object's equals and hashCode, this set keeps two distinct Menu objects
     * with the same menuId, whereas a TreeSet would keep only one. HashSet iteration order is not
     * fixed, so callers needing an order must sort, and compareTo sorts by menuId, not position.
     */
    private Set<Menu> menus = new HashSet<>();

    /**
     * Starts empty. setParentMenus replaces this list object rather than copying into it.
     */
    private ArrayList<Menu> parentMenus = new ArrayList<>();

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMainMenu() {
        return isMainMenu;
    }

    public void setIsMainMenu(boolean isMainMenu) {
        this.isMainMenu = isMainMenu;
    }

    public Set<Menu> getMenus() {
        return menus;
    }

    /**
     * Replaces the set object. Passing null leaves getMenus returning null, unlike the empty set
     * this field starts with.
     */
    public void setMenus(Set<Menu> menus) {
        this.menus = menus;
    }

    public ArrayList<Menu> getParentMenus() {
        return parentMenus;
    }

    public void setParentMenus(ArrayList<Menu> menus) {
        this.parentMenus = menus;
    }

    /**
     * Orders ascending by menuId and returns 0 for equal ids. Sorted collections therefore see two
     * menus with the same id as the same entry.
     */
    @Override
    public int compareTo(Menu menu) {

        // Integer.compare avoids the overflow that subtracting ids could hit, for example with ids
        // near Integer.MIN_VALUE.
        return Integer.compare(this.menuId, menu.menuId);
    }

    public static final int MENU_BAG = 22;

    public static final int MENU_CLOTHING = 20;

    public static final int MENU_SHOE = 21;

    public static final int MENU_SMART_WATCH = 23;

    public static final int MENU_FRAGMENT_BANNER_1 = 100;

    public static final int MENU_FRAGMENT_BANNER_2 = 101;

    public static final int MENU_FRAGMENT_BANNER_3 = 102;

    public static final int MENU_FRAGMENT_BANNER_4 = 103;

    public static final int MENU_FRAGMENT_DEFAULT_GRID = 200;

    public static final int MENU_FRAGMENT_DEFAULT_LIST = 201;

    public static final int MENU_FRAGMENT_SHADOW_RIGHT_DRAWER = 202;

    public static final int MENU_FRAGMENT_CRITERIA_LIST = 203;

    public static final int MENU_FRAGMENT_CRITERIA_LIST_EXPAND = 204;

    public static final int MENU_FRAGMENT_CRITERIA_GRID_IMAGE_PROGRESSBAR = 205;

    public static final int MENU_FRAGMENT_CRITERIA_GRID_CARD_VIEW = 206;

    public static final int MENU_FRAGMENT_CRITERIA_CARD_VIEW_LIST_EXPAND = 207;

    public static final int MENU_ACTIVITY_DARK_LOGIN = 300;

    public static final int MENU_ACTIVITY_LIGHT_LOGIN = 301;

    public static final int MENU_ACTIVITY_LIGHT_REGISTRATION = 302;

    public static final int MENU_ACTIVITY_DARK_REGISTRATION = 303;

    public static final int MENU_FRAGMENT_PRODUCT_DETAIL_SLIDING_UP = 304;

    public static final int MENU_FRAGMENT_WIZARD = 305;

    public static final int MENU_FRAGMENT_WIZARD_CUSTOM = 306;

    public static final int MENU_FRAGMENT_WIZARD_MATERIAL_SLIDING_TAB = 307;

    public static final int MENU_FRAGMENT_WIZARD_SLIDING_TAB_STRIP = 308;

    public static final int MENU_FRAGMENT_WIZARD_CUSTOM_VALIDATION = 309;

    public static final int MENU_FRAGMENT_WIZARD_MATERIAL_SLIDING_TAB_VALIDATION = 310;

    public static final int MENU_FRAGMENT_WIZARD_SLIDING_TAB_STRIP_VALIDATION = 311;

    public static final int MENU_FRAGMENT_WIZARD_MATERIAL_SLIDING_TRANSFORM = 312;

    public static final int MENU_FRAGMENT_MENU_WIZARD = 313;

    public static final int MENU_FRAGMENT_MATERIAL_DESIGN_NAVIGATION_DRAWER = 314;

    public static final int MENU_FRAGMENT_MATERIAL_DESIGN_NAVIGATION_DRAWER_CUSTOM = 315;

    public static final int MENU_FRAGMENT_MATERIAL_PROGRESSBAR = 400;

    public static final int MENU_FRAGMENT_MATERIAL_BUTTON = 401;

    public static final int MENU_FRAGMENT_MATERIAL_SWITCHES = 402;

    public static final int MENU_FRAGMENT_MATERIAL_TEXT_FIELD = 403;

    public static final int MENU_FRAGMENT_MATERIAL_SLIDERS = 404;

    public static final int MENU_FRAGMENT_MATERIAL_DIALOG = 405;

    public static final int MENU_FRAGMENT_MATERIAL_SNACK_BAR = 406;

    public static final int MENU_FRAGMENT_TYPOGRAPHY = 407;
}
