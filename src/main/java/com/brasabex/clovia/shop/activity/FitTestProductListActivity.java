/*
 * Shows the fit-test product list fragment in one container. It builds on AppCompatActivity with
 * its own toolbar helpers and fragment replacement. onCreate sets the toolbar title, then loads
 * FitTestProductListFragment with the callback value in its arguments, but only when the launch
 * intent carries a callback extra. Home and back follow the same rule: after a notification launch
 * they clear DeepLinking's flag and open MainActivity, and otherwise they go back as usual.
 */
package com.brasabex.clovia.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.fragment.FitTestProductListFragment;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

/**
 * This class contains product list activity which show product recommended by
 * fitTest algorithm
 *
 */
public class FitTestProductListActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the title and logo helpers animate it, and enableToolBarLogo finds the
     * logo view inside it.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_product_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        displayToolBarTitle(getResources().getString(R.string.clovia_recommends));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        String callbackUrl=null;
        // Without a callback extra no fragment is loaded, so the container stays empty.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("callback")) {
            callbackUrl=getIntent().getExtras().getString("callback");

            Bundle bundle=new Bundle();
            // The value is stored under the same key, and replaceFragment builds a fresh fragment
            // from this bundle. A key that is present but holds null still passes null on.
            bundle.putSerializable("callback",callbackUrl);

            replaceFragment(R.id.container_product_detail,
                    FitTestProductListFragment.TAG,
                    FitTestProductListFragment.newInstance(),
                    0, 0, 0, 0, false,bundle);
        }
    }

    /**
     * Replaces the text title with a logo image, which Glide loads at high priority from the URL
     * held in MySharedPrefrence. It then slides the toolbar to its resting position over 300 ms
     * and shows the action bar when the slide ends. toolbar must already be set, because the logo
     * lookup uses it before the null check.
     */
    public void enableToolBarLogo() {
        String cloviaURL = new MySharedPrefrence().getCloviaAppUrl(this);
        ImageView cloviaLogo = (ImageView) toolbar.findViewById(R.id.clovia_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        cloviaLogo.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        // setDefaultRequestOptions sets the high priority as the default for this request
        // manager's loads, not only for this one.
        Glide.with(this).setDefaultRequestOptions(requestOptions).
                load(cloviaURL).into(cloviaLogo);

        if (toolbar != null) {
            // translationY(0) brings back a toolbar that had been moved off screen. If it is
            // already at 0, the animation still ends and the listener still shows the action bar.
            toolbar.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getSupportActionBar() != null)
                                getSupportActionBar().show();
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(2f))
                    .start();
        }

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Switches the action bar from the logo to a text title, using the same 300 ms slide and
     * show-on-end as enableToolBarLogo.
     */
    public void displayToolBarTitle(String title) {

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
                    .setInterpolator(new DecelerateInterpolator(2f))
                    .start();

        }
    }

    /**
     * Replaces the content of container_id and commits at once. It returns with nothing committed
     * when tag is null or fragment2 is already added. With a bundle, a new instance of fragment2's
     * class receives those arguments and fragment2 itself is not placed. a to d are the enter,
     * exit, pop-enter and pop-exit animation resources, where 0 means none.
     */
    public void replaceFragment(int container_id,
                                String tag, Fragment fragment2, int a, int b, int c, int d, boolean addToBackStackCkheck, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragTransaction = fragmentManager
                .beginTransaction();
        if (tag == null)
            return;

        fragTransaction.setCustomAnimations(a, b, c, d);

        // When true, back pops this replacement and restores the previous fragment instead of
        // leaving the activity.
        if (addToBackStackCkheck) {
            fragTransaction.addToBackStack(tag);
        }
        if (fragment2.isAdded())
            return;
        if (bundle != null) {
            // Fragment.instantiate creates the fragment by class name, so that class needs a
            // public no-argument constructor.
            Fragment frag = Fragment.instantiate(this, fragment2.getClass()
                    .getName(), bundle);

            fragTransaction.replace(container_id, frag, tag);
            fragTransaction.commit();
        } else {
            fragTransaction.replace(container_id, fragment2, tag);
            fragTransaction.commit();
        }
    }

    /**
     * Only home is acted on, and true is returned for every item, so the superclass never receives
     * a selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } else
                onBackPressed();
        }

        return true;
    }

    /**
     * Gives the back key the same notification rule as home: clear the flag, open MainActivity
     * with CLEAR_TOP and finish. Otherwise the default back handling pops a fragment or closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (DeepLinking.isLaunchFromQgraphNotification) {
            DeepLinking.isLaunchFromQgraphNotification = false;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();

    }

}
