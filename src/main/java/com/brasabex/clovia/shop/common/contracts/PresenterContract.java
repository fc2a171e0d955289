package com.brasabex.clovia.shop.common.contracts;

/**
 * A presenter between one ViewContract view and its background task. T is the reply type the
 * task delivers.
 */
public interface PresenterContract<T> {

    void onCreate();

    void onCreateView();

    void onStart();

    void onResume();

    void onStop();

    void onReset();

    void onShowProgress();

    void onHidProgress();

    /**
     * Starts the task for the given request; the second argument is for extra data.
     */
    void startProcess(Object request, Object args);

    void onDataReady(T data);

    void onError(Exception e, Object args);
}
