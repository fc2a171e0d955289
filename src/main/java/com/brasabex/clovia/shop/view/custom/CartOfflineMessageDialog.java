/*
 * Shows a dialog listing the given messages, one inflated row per string, with an OK button that
 * closes it. Each call builds and shows a new dialog.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class CartOfflineMessageDialog {

    private Activity activity;


    public CartOfflineMessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(List<String> list) {


        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);

        dialogBuilder.customView(R.layout.cart_offline_message_popup, false);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(activity),
                FontTypefaceUtils.getNotoSansRegular(activity));
        // With auto-dismiss off, the button callbacks dismiss the dialog explicitly.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveText(activity.getResources().getString(R.string.ok));


        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });

        MaterialDialog dialog = dialogBuilder.build();

        LinearLayout llContainer = (LinearLayout) dialog.getCustomView().findViewById(R.id.llContainer);

        // Clears any rows from the layout before filling it. An empty list shows the dialog with
        // no rows.
        llContainer.removeAllViews();
        View desc = null;
        TextView txtContent;
        for (int i = 0; i < list.size(); i++) {

            // Inflating with a null parent ignores the row root's XML layout params, so the
            // container applies its own default params on addView.
            desc = activity.getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            txtContent = (TextView) desc.findViewById(R.id.txtContent);
            txtContent.setText(list.get(i));
            llContainer.addView(desc);
        }
        dialog.show();

    }

}
