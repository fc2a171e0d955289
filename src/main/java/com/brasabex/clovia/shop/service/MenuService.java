/*
 * Turns the server's menu tree into flat lists of NavDrawerItemDataModel rows, one level at a
 * time. loadMainMenu and loadMainMenuOffers read the top-level Menu, loadCategoryMenu descends
 * into one MainMenu, and the two loadMenuItem overloads list the MenuItem entries of a
 * CategoryMenu or OfferMenu. Every list starts with a synthetic row, Home at the top level and
 * Back below it, followed by one row per child in array order. A row's hasMenu flag shows whether
 * its source has a non-empty child array, and setInstance keeps that source object on the row.
 */
package com.brasabex.clovia.shop.service;

import android.content.Context;

import com.brasabex.clovia.shop.model.NavDrawerItemDataModel;
import com.brasabex.clovia.shop.model.response.CategoryMenu;
import com.brasabex.clovia.shop.model.response.MainMenu;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.MenuItem;
import com.brasabex.clovia.shop.model.response.OfferMenu;

import java.util.ArrayList;

public class MenuService {
    public static final int MAINMENU = 0;
    public static final int OFFERMENU = 1;
    private Context context;
    private String[] mCategories;


    public MenuService(Context c) {
        context = c;
    }

    /**
     * Row ids are indices into getMainMenu(), not list positions, because the Home row also has id
     * 0. With three main menus the list holds four rows, and the main menu at index 2 has id 2 at
     * position 3. getMainMenu() must not be null; an empty array yields a list holding only Home.
     */
    public ArrayList<NavDrawerItemDataModel> loadMainMenu(Menu menu) {
        ArrayList<NavDrawerItemDataModel> list = new ArrayList<NavDrawerItemDataModel>();
        NavDrawerItemDataModel model;

        //add home menu
        model = getHomeMenu();
        list.add(model);

        for (int i = 0; i < menu.getMainMenu().length; i++) {

            MainMenu mainMenu = menu.getMainMenu()[i];
            model = new NavDrawerItemDataModel();

            model.setId(i);
            model.setTitle(mainMenu.getName());
            model.setIcon(mainMenu.getIcon());
            model.setName(mainMenu.getName());
            model.setSlug(mainMenu.getSlug());
            model.setHighlight(mainMenu.getHighlight());
            model.setInstance(mainMenu);
            model.setUrl(mainMenu.getUrl());
            model.setProductSlug(mainMenu.getProductSlug());
            model.setAction(mainMenu.getAction());
            model.setListingMode(mainMenu.getListingMode());
            model.setLNB_details(mainMenu.getLNB_details());
            // hasMenu is set only when the category array is non-null and non-empty, so a main
            // menu with a null or zero-length array keeps the model's default value.
            if (mainMenu.getCategoryMenu() != null && mainMenu.getCategoryMenu().length > 0) {
                model.setHasMenu(true);
            }

            list.add(model);
        }

        return list;
    }

    /**
     * Same shape as loadMainMenu but over getOfferMenu(). Offer rows copy no url, product slug or
     * action, so those fields keep the model's defaults. An offer counts as having a submenu when
     * its MenuItem array is non-empty.
     */
    public ArrayList<NavDrawerItemDataModel> loadMainMenuOffers(Menu menu) {
        ArrayList<NavDrawerItemDataModel> list = new ArrayList<NavDrawerItemDataModel>();
        NavDrawerItemDataModel model;

        //add home menu
        model = getHomeMenu();
        list.add(model);

        for (int i = 0; i < menu.getOfferMenu().length; i++) {

            OfferMenu offerMenu = menu.getOfferMenu()[i];
            model = new NavDrawerItemDataModel();

            model.setId(i);
            model.setTitle(offerMenu.getName());
            model.setIcon(offerMenu.getIcon());
            model.setName(offerMenu.getName());
            model.setSlug(offerMenu.getSlug());
            model.setHighlight(offerMenu.getHighlight());
            model.setLNB_details(offerMenu.getLNB_details());
            model.setInstance(offerMenu);
            model.setListingMode(offerMenu.getListingMode());
            if (offerMenu.getMenuItem() != null && offerMenu.getMenuItem().length > 0) {
                model.setHasMenu(true);
            }

            list.add(model);
        }

        return list;
    }

    /**
     * Starts with Back instead of Home. Ids are again array indices, so the first category shares
     * id 0 with the Back row. getCategoryMenu() must not be null. Unlike the top-level lists, LNB
     * details are not copied at this level.
     */
    public ArrayList<NavDrawerItemDataModel> loadCategoryMenu(MainMenu menu) {
        ArrayList<NavDrawerItemDataModel> list = new ArrayList<NavDrawerItemDataModel>();
        NavDrawerItemDataModel model;
        //add back menu
        model = getBackMenu();
        list.add(model);

        for (int i = 0; i < menu.getCategoryMenu().length; i++) {

            CategoryMenu categoryMenu = menu.getCategoryMenu()[i];
            model = new NavDrawerItemDataModel();

            model.setId(i);
            model.setTitle(categoryMenu.getName());
            model.setIcon(categoryMenu.getIcon());
            model.setName(categoryMenu.getName());
            model.setSlug(categoryMenu.getSlug());
            model.setHighlight(categoryMenu.getHighlight());
            model.setInstance(categoryMenu);
            model.setUrl(categoryMenu.getUrl());
            model.setProductSlug(categoryMenu.getProductSlug());
            model.setAction(categoryMenu.getAction());
            model.setListingMode(categoryMenu.getListingMode());

            if (categoryMenu.getMenuItem() != null && categoryMenu.getMenuItem().length > 0) {
                model.setHasMenu(true);
            }

            list.add(model);
        }

        return list;
    }

    /**
     * Every row here gets hasMenu false explicitly, so items at this level never report children.
     */
    public ArrayList<NavDrawerItemDataModel> loadMenuItem(CategoryMenu menu) {
        ArrayList<NavDrawerItemDataModel> list = new ArrayList<NavDrawerItemDataModel>();
        NavDrawerItemDataModel model;
        //add back menu
        model = getBackMenu();
        list.add(model);

        for (int i = 0; i < menu.getMenuItem().length; i++) {

            MenuItem menuItem = menu.getMenuItem()[i];
            model = new NavDrawerItemDataModel();

            model.setId(i);
            model.setTitle(menuItem.getName());
            model.setIcon(menuItem.getIcon());
            model.setName(menuItem.getName());
            model.setSlug(menuItem.getSlug());
            model.setLNB_details(menuItem.getLNB_details());
            model.setHighlight(menuItem.getHighlight());
            model.setHasMenu(false);
            model.setInstance(menuItem);
            model.setUrl(menuItem.getUrl());
            model.setProductSlug(menuItem.getProductSlug());
            model.setAction(menuItem.getAction());
            model.setListingMode(menuItem.getListingMode());

            list.add(model);
        }

        return list;
    }

    /**
     * Maps rows exactly as the CategoryMenu overload does, but reads an offer's MenuItem array;
     * Java picks the overload from the argument's static type.
     */
    public ArrayList<NavDrawerItemDataModel> loadMenuItem(OfferMenu menu) {
        ArrayList<NavDrawerItemDataModel> list = new ArrayList<NavDrawerItemDataModel>();
        NavDrawerItemDataModel model;
        //add back menu
        model = getBackMenu();
        list.add(model);



        for (int i = 0; i < menu.getMenuItem().length; i++) {

            MenuItem menuItem = menu.getMenuItem()[i];
            model = new NavDrawerItemDataModel();

            model.setId(i);
            model.setTitle(menuItem.getName());
            model.setIcon(menuItem.getIcon());
            model.setName(menuItem.getName());
            model.setSlug(menuItem.getSlug());
            model.setHighlight(menuItem.getHighlight());
            model.setLNB_details(menuItem.getLNB_details());
            model.setHasMenu(false);
            model.setInstance(menuItem);
            model.setUrl(menuItem.getUrl());
            model.setProductSlug(menuItem.getProductSlug());
            model.setAction(menuItem.getAction());
            model.setListingMode(menuItem.getListingMode());

            list.add(model);
        }

        return list;
    }

    /**
     * All text fields of the Home row are the literal Home, and it has no instance, url or action.
     * A new object is built on each call, so lists never share it.
     */
    private NavDrawerItemDataModel getHomeMenu() {

        NavDrawerItemDataModel model = new NavDrawerItemDataModel();
        model.setId(0);
        model.setTitle("Home");
        model.setIcon("Home");
        model.setName("Home");
        model.setSlug("Home");
        model.setHighlight("Home");
        model.setHasMenu(false);
        return model;
    }

    /**
     * The Back row is like Home but with allowBack set, and it is the only row any method here
     * marks that way. This tells it apart from a real item that also has id 0.
     */
    private NavDrawerItemDataModel getBackMenu() {

        NavDrawerItemDataModel model = new NavDrawerItemDataModel();
        model.setId(0);
        model.setTitle("Back");
        model.setIcon("Back");
        model.setName("Back");
        model.setSlug("Back");
        model.setHighlight("Back");
        model.setHasMenu(false);
        model.setAllowBack(true);
        return model;
    }
}
