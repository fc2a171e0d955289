package com.brasabex.clovia.shop;

/**
 * Lets the fit-test question pages move the pager that hosts them.
 */
public interface IFitTestPagerClickInterFace {

    /** Go to the next question page. */
    void onClickNext();

    /** Go back to the previous question page. */
    void onBackClicked();
}
