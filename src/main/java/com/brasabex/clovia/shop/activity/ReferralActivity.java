/*
 * Hosts the refer-a-friend dashboard screen: onCreate sets up the toolbar with a remotely loaded
 * logo, records whether the screen was opened from a thank-you step, and puts the dashboard
 * fragment into the container. The toolbar can switch between that logo and a text title, and
 * other fragments can be swapped in through replaceFragment. Two separate progress indicators
 * exist, a MaterialDialog pair (showProgress/stopProgress) and a ProgressDialog pair
 * (showProgressBar/hideProgressBar), each tracked in its own field, so each hide call only closes
 * the dialog from its matching show call. Back and the up button lead to the main screen when
 * opened from thank-you, and behave normally otherwise.
 */
package com.brasabex.clovia.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ReferAFriendDashboardFragment;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.webengage.sdk.android.WebEngage;

public class ReferralActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private MaterialDialog mDialog = null;
    /**
     * Set once in onCreate from the "thankyou" extra, false when the extra is absent;
     * onBackPressed uses it to choose where back leads.
     */
    private boolean fromThankyou;
    /**
     * Null whenever no bar is shown, because hideProgressBar clears it after dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onStart() {
        super.onStart();
        // Reported each time the activity becomes visible, including on return from another
        // activity.
        WebEngage.get().analytics().screenNavigated("Refer A Friend Screen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // The toolbar must be assigned before enableToolBarLogo runs, since the logo view is
        // looked up inside it.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        enableToolBarLogo();
        if(getIntent() != null)
        {
            fromThankyou = getIntent().getBooleanExtra("thankyou", false);
        }
        // All animation ids are 0 and the back stack is not used, so back leaves the activity
        // rather than popping to an empty container.
        replaceFragment(R.id.container_product_detail, ReferAFriendDashboardFragment.TAG, ReferAFriendDashboardFragment.newInstance(), 0,
                0, 0, 0, false, null);
    }

    public void enableToolBarLogo() {
        MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
        // The logo address comes from shared preferences and Glide loads it at high priority into
        // the toolbar's logo view.
        String url = mySharedPrefrence.getCloviaAppUrl(this);
        ImageView imageView = toolbar.findViewById(R.id.clovia_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        imageView.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(url)
                .into(imageView);
        if (toolbar != null) {
            // Animating translationY to 0 slides the toolbar back into place if it was moved, and
            // the action bar is shown again once the animation ends.
            toolbar.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getSupportActionBar() != null) getSupportActionBar().show();
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(2)).start();
        }

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    public void displayToolBarTitle(String title) {

        // Swaps the logo for a text title; calling enableToolBarLogo switches back.
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
        if (toolbar != null) {
            toolbar.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getSupportActionBar().show();
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }

    /**
     * Does nothing when tag is null or the given fragment is already added. With a bundle, a new
     * instance of the same fragment class is built from it, so the passed object only supplies the
     * class.
     */
    public void replaceFragment(int parentID, String tag, Fragment fragmentObj, int animEnter, int animExit, int animPopEnter, int animPopExit, boolean addToBackStack, @Nullable Bundle bundle) {
        if (getSupportFragmentManager() != null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (tag != null) {
                ft.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);
                if (addToBackStack) {
                    ft.addToBackStack(tag);
                }
                // Prevents committing the same fragment instance a second time.
                if (fragmentObj.isAdded()) {
                    return;
                }
                if (bundle != null) {
                    Fragment mFragment = Fragment.instantiate(this, fragmentObj.getClass().getName(), bundle);
                    ft.replace(parentID, mFragment, tag);
                    ft.commit();
                } else {
                    ft.replace(parentID, fragmentObj, tag);
                    ft.commit();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Builds a new dialog unless one is already showing, in which case that one is kept.
     */
    public void showProgress() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it; only
            // stopProgress closes it.
            mDialog = new MaterialDialog.Builder(this)
                    .content("Please wait")
                    .contentColor(getResources().getColor(R.color.pink))
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .cancelable(false)
                    .build();
            mDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so the
            // caller carries on.
            e.printStackTrace();
        }
    }

    public void stopProgress() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if(fromThankyou)
        {
            // CLEAR_TOP removes the activities above an existing MainActivity, this one included,
            // instead of returning to the thank-you screen.
            Intent intent=new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button behaves like back.
                onBackPressed();
                break;
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    public void showProgressBar() {
        if (progressDialog == null) {
            // Created once, shown with empty title and message; later calls reuse the same dialog.
            progressDialog = ProgressDialog.show(this, "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // The custom layout replaces the default content and the transparent window background
        // leaves only that layout visible.
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }

    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressBar create a new dialog.
            progressDialog = null;
        }
    }
}
