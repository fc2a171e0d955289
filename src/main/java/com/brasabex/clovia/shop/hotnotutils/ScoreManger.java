/*
 * Holds process-wide hot/not state: two lists of image ids filled by addToHotList and
 * addToNotList, a coupon flag and a dashboard object. getInstance returns one instance, created
 * lazily when the holder class is first loaded.
 */
package com.brasabex.clovia.shop.hotnotutils;

import com.brasabex.clovia.shop.model.response.HonDashboard;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoreManger implements Serializable {

    private boolean isCouponHitPassed;
    private ArrayList<String> hotList = new ArrayList<>();
    private ArrayList<String> notList = new ArrayList<>();

    private HonDashboard honDashBoard;

    public HonDashboard getHonDashBoard() {
        return honDashBoard;
    }

    public void setHonDashBoard(HonDashboard honDashBoard) {
        this.honDashBoard = honDashBoard;
    }

    /**
     * Replaces both lists instead of emptying them, so a list obtained earlier from getHotList
     * keeps its old contents.
     */
    public void clearHotNotList() {
        hotList = new ArrayList<>();
        notList = new ArrayList<>();
    }

    private ScoreManger() { // create ArrayLists

        hotList = new ArrayList<>();
        notList = new ArrayList<>();
    }

    public static ScoreManger getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void addToHotList(String imgId) {
        hotList.add(imgId);
    }

    public void addToNotList(String imgId) {
        notList.add(imgId);
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect the shared state.
     */
    public ArrayList<String> getHotList() {
        return hotList;
    }

    public ArrayList<String> getNotList() {
        return notList;
    }

    private static class LazyHolder {
        private static final ScoreManger INSTANCE = new ScoreManger();
    }

    public boolean isCouponHitPassed() {
        return isCouponHitPassed;
    }

    /**
     * Once true, HOTNOTSCORE jobs in BackgroundIntentService skip the upload.
     */
    public void setCouponHitPassed(boolean couponHitPassed) {
        isCouponHitPassed = couponHitPassed;
    }
}
