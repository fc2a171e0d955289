/*
 * Shows a non-cancelable confirm/cancel dialog with a title and text set by the caller. When it
 * was built from a CartListFragment, the button choice is passed back to that fragment. Call
 * setTitle and setText before showDialog, because they are read only when the dialog is built.
 * isShowing returns false, and dismissDialog does nothing, until showDialog has run once.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

public class GiftWrapDialog {

    private MaterialDialog alertWrapper;
    /**
     * Both default to empty strings, so the dialog can be built without the setters.
     */
    private String title = "", text = "";
    private Activity mActivity;
    private CartListFragment fragment;

    public GiftWrapDialog(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public GiftWrapDialog(CartListFragment fragment) {
        this.fragment = fragment;
        // The activity is taken from the fragment at construction, so the fragment must already be
        // attached.
        mActivity = fragment.getActivity();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShowing() {
        if (alertWrapper != null) {
            return alertWrapper.isShowing();
        } else {
            return false;
        }
    }

    public void dismissDialog() {
        if (alertWrapper != null) {
            alertWrapper.dismiss();
        }
    }

    public void showDialog() {
        // Each call builds a new dialog and replaces alertWrapper. An earlier dialog is not
        // dismissed here.
        alertWrapper = new MaterialDialog.Builder(mActivity)
                .typeface(FontTypefaceUtils.getNotoSansBold(mActivity),
                        FontTypefaceUtils.getNotoSansRegular(mActivity))
                .positiveText(R.string.confirm).negativeText(R.string.cancel)
                .title(title).content(text).cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();

                        if (fragment != null) {
                            // Confirm reports false and cancel reports true. With the
                            // Activity-only constructor, fragment is null and both buttons just
                            // close the dialog.
                            fragment.giftWrapDialogButtonClicked(false);
                        }

                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();

                        if (fragment != null) {
                            fragment.giftWrapDialogButtonClicked(true);
                        }
                    }

                }).show();
    }

}
