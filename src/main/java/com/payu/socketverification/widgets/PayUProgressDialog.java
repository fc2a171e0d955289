/*
 * A cancelable dialog that shows either a caller-supplied view or a default layout. Once
 * setPayUDialogSettings is called, it cycles four drawable frames in an ImageView every 500 ms. A
 * Timer thread drives the animation and posts each frame change to the activity's UI thread. The
 * timer is cancelled on dismiss, or by itself once the activity is finishing. The constructor
 * casts its context to Activity, so it must be given one.
 */
package com.payu.socketverification.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.payu.socketverification.R;
import com.payu.socketverification.util.PayUUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PayUProgressDialog extends Dialog {
    /**
     * Recreated by each setPayUDialogSettings call, which first cancels any earlier timer so that
     * only one animation runs at a time.
     */
    Timer refreshTimer = null;
    PayUUtil payUUtil;
    private TextView descriptionText;
    private View dialogView = null;

    private Activity activity;
    public PayUProgressDialog(Context context, View progressView) {
        super(context, R.style.payu_progress_dialog);
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A supplied view is first detached from its current parent, because a view can have only
        // one parent and setContentView would otherwise fail.
        if (progressView != null) {
            dialogView = progressView;

            if (progressView.getParent() != null) {
                ((ViewGroup) progressView.getParent()).removeView(progressView);
            }
            setContentView(dialogView);
        } else {
            // descriptionText is assigned only on this branch, so setText can update only the
            // default layout's text.
            dialogView = inflater.inflate(R.layout.cb_prog_dialog_upisdk, null, false);
            setContentView(dialogView);
            descriptionText = (TextView) dialogView.findViewById(R.id.dialog_desc);
        }
        // The back key dismisses the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("NewApi")
    private static Drawable getDrawableCompat(Context context, int drawableId) {
        // From LOLLIPOP on, the theme-aware getDrawable overload is used so themed attributes
        // resolve; older versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources.Theme theme = context.getTheme();
            return context.getResources().getDrawable(drawableId, theme);
        } else {
            return context.getResources().getDrawable(drawableId);
        }
    }

    public void setPayUDialogSettings(Context context) {

        payUUtil = new PayUUtil();

        final Drawable[] frames = {getDrawableCompat(context.getApplicationContext(), R.drawable.l_icon1)
                , getDrawableCompat(context.getApplicationContext(), R.drawable.l_icon2)
                , getDrawableCompat(context.getApplicationContext(), R.drawable.l_icon3)
                , getDrawableCompat(context.getApplicationContext(), R.drawable.l_icon4)};


        // The shown view, custom or default, must contain a view with id imageView for the
        // animation.
        final ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView);
        PayUUtil.cancelTimer(refreshTimer);
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            // Starts at -1 so the first tick shows frame 0; it then runs 0, 1, 2, 3, 0 and so on,
            // wrapping once it reaches frames.length, which is 4.
            int count = -1;

            @Override
            public synchronized void run() {
                // The timer thread cannot touch views, so each frame change is posted to the UI
                // thread; once the activity is finishing, the timer cancels itself instead.
                if (activity != null && !activity.isFinishing()) {
                    activity .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                count++;
                                if (count >= frames.length) {
                                    count = 0;
                                }
                                imageView.setImageBitmap(null);
                                imageView.destroyDrawingCache();
                                imageView.refreshDrawableState();
                                imageView.setImageDrawable(frames[count]);
                            }
                        }
                    });
                } else {
                    PayUUtil.cancelTimer(refreshTimer);
                }
            }
        }, 0, 500);
        // Without this listener the timer would keep firing every 500 ms after the dialog is gone,
        // for as long as the activity lives.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PayUUtil.cancelTimer(refreshTimer);

            }
        });
    }

    public void setText(String msg){
        descriptionText.setText(msg);
    }

}
