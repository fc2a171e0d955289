package com.brasabex.clovia.shop.common.retrofitcore;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * One background web request with its callbacks. onBeforeRequest runs on the calling thread,
 * doWebRequest in the background, then onAfterRequestCompletes followed by either
 * onResponseSuccess or onResponseFailed on the main thread.
 */
public abstract class NetworkSource<T> extends AsyncTask<Void, Void, T> {

    private Exception error;

    /**
     * Receives the name of the task.
     */
    public abstract void onBeforeRequest(String taskName);

    public abstract T doWebRequest() throws IOException;

    public abstract void onAfterRequestCompletes();

    public abstract void onResponseSuccess(T response);

    public abstract void onResponseFailed(Exception e);

    @Override
    protected void onPreExecute() {
        onBeforeRequest(getClass().getSimpleName());
    }

    @Override
    protected T doInBackground(Void... voids) {
        try {
            return doWebRequest();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(T response) {
        onAfterRequestCompletes();
        if (error != null)
            onResponseFailed(error);
        else
            onResponseSuccess(response);
    }
}
