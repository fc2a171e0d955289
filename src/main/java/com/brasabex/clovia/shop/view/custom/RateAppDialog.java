/*
 * Asks the user to rate the app, unless they already have or a reminder delay is still running.
 * Both facts live in a private SharedPreferences file under the keys isRated and time, so they
 * persist across launches. showDialog checks them, and its two buttons write them: rating opens
 * the app's store page and marks it rated, and remind-me-later stores a time three days ahead.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.Calendar;

public class RateAppDialog {

    private Activity activity;
    /**
     * Name of the preferences file shared by every read and write in this class.
     */
    private String PREFERENCES = "RateAppDialog";

    public RateAppDialog(final Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {

        // Shows the dialog only when it has not been rated and no future reminder time is stored.
        if (!isRated() && !checkFor3DayTimeValidation()) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rateapp);
            // Not cancelable, so the dialog is closed only through its two buttons.
            dialog.setCancelable(false);

            TextView tvPromote = (TextView) dialog.findViewById(R.id.line1);
            TextView tvAns = (TextView) dialog.findViewById(R.id.line2);

            tvPromote.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
            tvAns.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));

            TextView btnRate = (Button) dialog.findViewById(R.id.btnRateIt);
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brasabex.clovia.shop&hl=en"));
                        activity.startActivity(intent);

                        // Reached only if startActivity did not throw, so a missing handler for
                        // the link leaves isRated false and the prompt can appear again.
                        saveIsRated(true);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
            });

            TextView btnRemindMeLater = (TextView) dialog.findViewById(R.id.btnRemindMeLater);
            btnRemindMeLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping at noon on one day stores noon three calendar days later,
                    // and the dialog stays hidden until that moment.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, 3);
                    save3DayAfterTimeInMillis(calendar.getTimeInMillis());
                    dialog.dismiss();
                }
            });

            btnRemindMeLater.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
            dialog.show();
        }

    }

    private boolean checkFor3DayTimeValidation() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long savedTime = get3DayAfterTimeInMillis();

        // Returns true while the stored reminder time is still in the future; with nothing stored
        // the default of 0 is always in the past, so the dialog may show.
        return savedTime >= currentTime;
    }

    public void saveIsRated(final boolean isRated) {

        // commit writes synchronously, so the flag is saved before the dialog is dismissed.
        activity.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE).edit().putBoolean("isRated", isRated).commit();

    }

    public boolean isRated() {
        return activity.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE).getBoolean("isRated", false);
    }

    public void save3DayAfterTimeInMillis(final long time) {

        activity.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE).edit().putLong("time", time).commit();
    }

    public long get3DayAfterTimeInMillis() {

        // Returns 0 when no reminder was ever saved.
        return activity.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE).getLong("time", 0);

    }
}
