package com.brasabex.clovia.shop.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import java.util.List;

public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {
    private View rootView;
    private LinearLayout llSizeQtyContainer, llQtyContainer, llFirstSizeContainer, llSecondSizeContainer;
    private LinearLayout llSizeQtyParent;
    private LinearLayout llSizeQtyProgress;
    private Button btnGoToBag;
    private TextView txtSizeLabel, txtQtyLabel;
    LinearLayout quantityLayout;
    private TextView txtBra, txtBrief;

    private void requestPermission() {
        // Runtime permission prompts exist only from API 23. Older versions grant at install time,
        // so the image loads at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 190 must match the case in onRequestPermissionsResult, or the result is
            // ignored.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    },
                    190);
        } else {
            loadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 190:
                // An empty result array means the request was interrupted, so nothing is loaded
                // and no prompt is shown.
                if (grantResults.length > 0) {
                    // Result indices follow the order of the request array, so index 0 is write
                    // and index 1 is read.
                    boolean isReadExternalPermAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean isWritePermAcepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (isWritePermAcepted && isReadExternalPermAccepted) {
                        loadImage();
                    } else {
                        final View content = getActivity().findViewById(android.R.id.content);
                        Snackbar.make(content, "Please grant permissions to share product", Snackbar.LENGTH_SHORT)
                                .setAction("ENABLE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                            // Opens this app's system settings page, where the
                                            // user can grant the permissions by hand.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 190);
                                        } else {
                                            requestPermission();
                                        }
                                    }
                                }).show();
                    }
                }
                break;
        }
    }

    /**
     * Animates both axes together over 1000 ms to the absolute position (x, y), not by an offset.
     * The property names map to setScrollX and setScrollY.
     */
    public void scroolToTop(final NestedScrollView scrollView, final int x, final int y) {
        ObjectAnimator anim1 = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(anim1, anim2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * The dialog is shown only while the fragment is attached, and any failure while building it
     * is only logged. Because it is not cancelable, it closes only through the OK button.
     */
    private void showMsg(final String msg) {
        try {
            if (getActivity() != null) {
                new MaterialDialog.Builder(getActivity())
                        .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                        .content(msg)
                        .positiveText(R.string.ok)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void fillOfflineDesc(LinearLayout descContainer, List<String> offlineList) {
        // Clears old rows first, so repeated calls don't stack duplicates. An empty list leaves
        // the container empty.
        descContainer.removeAllViews();
        for (int i = 0; i < offlineList.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView txtContent = view.findViewById(R.id.txtContent);
            txtContent.setText(offlineList.get(i));
            descContainer.addView(view);
        }
    }

    @Override
    public void onResume() {
        try {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).enableToolBarLogo(true);
                getActivity().supportInvalidateOptionsMenu();
            }
            // Runs on every return to this screen, so the bag button is disabled again each time.
            // Errors here are logged so that super.onResume still runs.
            btnGoToBag.setEnabled(false);
            resetCart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
    /**
     * Looks up the size and quantity views and wires the two labels as tabs. It starts with the
     * progress row visible, the size and quantity panel hidden and the Size tab selected. It must
     * run before showSize or showQuantity, which use the containers it assigns.
     */
    private void activeInActiveSizeQty() {
        txtSizeLabel = rootView.findViewById(R.id.txt_size);
        txtQtyLabel = rootView.findViewById(R.id.txt_qty);
        txtSizeLabel.setSelected(true);
        llSizeQtyProgress = rootView.findViewById(R.id.llSizeQtyProgress);
        llSizeQtyParent = rootView.findViewById(R.id.llSizeQtyParent);
        llSizeQtyParent.setVisibility(View.GONE);
        llSizeQtyProgress.setVisibility(View.VISIBLE);
        llSizeQtyContainer = rootView.findViewById(R.id.llSizeQtyContainer);
        llQtyContainer = rootView.findViewById(R.id.llQtyContainer);
        llFirstSizeContainer = rootView.findViewById(R.id.llFirstSizeContainer);
        llSecondSizeContainer = rootView.findViewById(R.id.llSecondSizeContainer);
        txtSizeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly one of the two labels stays selected, so the tab highlight matches the
                // panel shown.
                txtSizeLabel.setSelected(true);
                txtQtyLabel.setSelected(false);
                showSize();

            }
        });

        txtQtyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSizeLabel.setSelected(false);
                txtQtyLabel.setSelected(true);
                showQuantity();

            }
        });
    }

    private void showQuantity(){
        // Hides both size rows and their captions, leaving only the quantity layout visible.
        llFirstSizeContainer.setVisibility(View.GONE);
        llSecondSizeContainer.setVisibility(View.GONE);
        txtBra.setVisibility(View.GONE);
        txtBrief.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.VISIBLE);
    }

}
