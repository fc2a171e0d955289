package com.brasabex.clovia.shop.common.contracts;

import java.util.HashMap;

/**
 * A screen driven by a PresenterContract presenter. T is the reply type it shows.
 */
public interface ViewContract<T> {

    void showProgress();

    void hideProgress();

    void showData(T data);

    void showMessage(String message);

    void onError(Exception e, Object args);

    HashMap<String, String> validationText();
}
