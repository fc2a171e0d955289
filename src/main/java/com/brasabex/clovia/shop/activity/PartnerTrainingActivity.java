/*
 * Shows one screen with a toolbar and back arrow and, at start, puts the mobile-verification
 * fragment into the training container. Selecting any toolbar item acts as Back.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.verify.view.VerifyMobileFragment;

public class PartnerTrainingActivity extends AppCompatActivity {
    /**
     * Public, so code holding this activity can reach its toolbar.
     */
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partnertraining);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle("Partner Trainning");
        // The transition is passed unchanged to setTransition. Only index 0 adds a fragment, and
        // other indexes do nothing.
        onFragmentSelected(0, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    public void onFragmentSelected(int index, int transaction) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            // replace leaves only this fragment in the container, found later by
            // VerifyMobileFragment.TAG; since the transaction is not added to the back stack, Back
            // leaves the activity.
            ft.replace(R.id.container_partnertraining, VerifyMobileFragment.newInstance(), VerifyMobileFragment.TAG);
            ft.setTransition(transaction);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, not only Up, performs a back press and is reported as handled.
        onBackPressed();
        return true;
    }
}
