package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

/**
 * Told when a payment could not be completed: the dialog asks the user to write to customer care
 * and "Email us" opens the mail app addressed to the care inbox.
 */
public class EmailToCustomerCareDialog {

    private static final String CARE_EMAIL = "care@brightwear.example";

    private final Activity activity;

    public EmailToCustomerCareDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        if (activity.isFinishing()) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title("Payment not completed")
                .content("We could not complete your payment. If any amount was deducted, please email our customer care at "
                        + CARE_EMAIL + " and we will help you.")
                .typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity))
                .positiveText("Email us")
                .negativeText("Close")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        sendEmail();
                    }
                })
                .show();
    }

    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CARE_EMAIL));
        try {
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing to open.
        }
    }
}
