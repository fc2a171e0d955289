/*
 * Shows a blocking prompt that tells the user an update is required. Confirm opens the app's store
 * listing and then finishes the activity. Cancel clears the fragment back stack, backgrounds the
 * task and ends the process. The activity given to the constructor is used to build the dialog and
 * to take both exit paths.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

public class ForceUpdateDialog {
    private Activity mActivity;

    public ForceUpdateDialog(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void showDialog() {
        // The dialog is not cancelable, so back presses and outside taps do nothing; only the two
        // buttons can close it.
        new MaterialDialog.Builder(mActivity)
                .typeface(FontTypefaceUtils.getNotoSansBold(mActivity),
                        FontTypefaceUtils.getNotoSansRegular(mActivity))
                .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                .content(R.string.force_update).cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // ActivityNotFoundException is thrown when no installed app can handle
                        // ACTION_VIEW for the URL. It is caught so the dialog still closes and the
                        // activity still finishes.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=com.brasabex.clovia.shop&hl=en"));
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();
                        // The activity is finished whether or not the store page actually opened.
                        mActivity.finish();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        doCloseApp();
                    }
                }).show();
    }

    private void doCloseApp() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the platform
        // FragmentManager's back stack. AndroidX fragment managers are not touched by this call.
        mActivity.getFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Passing true moves the task to the background even when this activity is not the task's
        // root.
        mActivity.moveTaskToBack(true);

        mActivity.finish();
        // The process is ended right after finish, so no later lifecycle code runs in it.
        System.exit(0);
    }

}
