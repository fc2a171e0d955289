/*
 * Registers one lifecycle callback on the application and turns screen resumes and pauses into
 * app-wide foreground and background events. A resume marks the app foreground at once and cancels
 * any pending background check. A pause schedules a check on the main looper that reports
 * background only if the app is still foreground and nothing has resumed since. init must run
 * before the no-argument get, which throws otherwise.
 */
package com.brasabex.clovia.shop.AppInit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole comes to the foreground or goes to the background. A
 * pause is reported as background only if no other screen resumes within CHECK_DELAY, so moving
 * between screens is not reported.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public static final long CHECK_DELAY = 500;

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground instance;

    /**
     * The last resumed screen; it is kept after it pauses, so background listeners can read it.
     */
    public Activity mCurrentActivity;

    private boolean foreground = false;
    private boolean paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners while being notified without a
     * ConcurrentModificationException.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    /**
     * The single pending background check; each pause replaces it, so at most one is queued.
     */
    private Runnable check;

    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get(Application application) {
        return init(application);
    }

    /**
     * Throws rather than creating, since creating needs the Application to register the callbacks.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised");
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
        paused = false;
        // Only the switch from background notifies, so a resume that follows a pause within the
        // delay sends no foreground event.
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling the pending check is what hides screen changes: screen A pauses at 0 ms,
        // screen B resumes at 200 ms, and the check due at 500 ms is removed.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (ForegroundListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Both flags are read again when the check runs, because a later resume sets
                // paused to false, and foreground is already false if background was reported.
                if (foreground && paused) {
                    foreground = false;
                    for (ForegroundListener listener : listeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
