/*
 * Shows a horizontal list of more colors for a product in a dialog with a close icon. init
 * configures the builder; showDialog then builds the dialog and binds its custom view. The view
 * binding needs the built dialog, which is passed to the adapter and dismissed by the close icon.
 * When the dialog closes, a BuyAgainFragment passed as fragment has its customDialog reference
 * cleared.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.MoreColorsAdapter;
import com.brasabex.clovia.shop.fragment.BaseProductFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

public class NewCustomDialog {

    private Activity activity;
    private final String fromWhere;
    /**
     * Checked on dismiss; only a BuyAgainFragment has its customDialog field cleared.
     */
    private final BaseProductFragment fragment;
    MaterialDialog.Builder dialogBuilder;
    MaterialDialog dialog;
    RecyclerView rv;
    TextView txt;
    ImageView img;
    MoreColorsResponse moreColorsResponse;
    /**
     * Passed to the list adapter, separately from fragment.
     */
    BuyAgainFragment buyAgainFragment;

    public NewCustomDialog(Activity activity, BaseProductFragment fragment,
                           String fromWhere, MoreColorsResponse moreColorsResponse, BuyAgainFragment buyAgainFragment) {
        this.activity = activity;
        this.fromWhere = fromWhere;
        this.fragment = fragment;
        this.moreColorsResponse = moreColorsResponse;
        this.buyAgainFragment = buyAgainFragment;
        dialogBuilder = new MaterialDialog.Builder(this.activity);
    }

    // init views and properties
    public void init() {
        dialogBuilder.customView(R.layout.more_color_dialog, false);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(activity),
                FontTypefaceUtils.getNotoSansRegular(activity));
        // Buttons do not close the dialog automatically, and outside taps are ignored, so the
        // close icon is the explicit way out.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.canceledOnTouchOutside(false);

        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
            }
        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // stopProgress and the following check both set the same customDialog field to
                // null. The fragment therefore no longer references this dialog after it closes.
                stopProgress();
                if (fragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) fragment).customDialog = null;
                }
            }
        });
    }

    private void init(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rvmorecolors);
        txt = (TextView) view.findViewById(R.id.txtMessage);
        txt.setTypeface(FontTypefaceUtils.getNotoSans(activity));
        // The dialog built in showDialog is passed to the adapter, which is why this method runs
        // after build. moreColorsResponse must be non-null here.
        MoreColorsAdapter adapter = new MoreColorsAdapter(activity, null, buyAgainFragment, moreColorsResponse.getMoreColorsList(), dialog);
        // Items are laid out horizontally, in order, not reversed.
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
        img = (ImageView) view.findViewById(R.id.imgClose);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also runs the dismiss listener set in init.
                dialog.dismiss();
            }
        });

    }

    // finally show the dialog
    public void showDialog() {
        dialog = dialogBuilder.build();

        // The custom view only exists after build, so the views are bound between build and show.
        init(dialog.getCustomView());
        dialog.show();
    }

    private void stopProgress() {
        // Only clears the fragment's dialog reference when the fragment is a BuyAgainFragment;
        // nothing else is stopped here.
        if (fragment instanceof BuyAgainFragment) {
            ((BuyAgainFragment) fragment).customDialog = null;
        }
    }
}
