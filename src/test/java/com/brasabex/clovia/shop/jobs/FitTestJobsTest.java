package com.brasabex.clovia.shop.jobs;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.FitTestActivity;
import com.brasabex.clovia.shop.fragment.FitTestPagerFragment;
import com.brasabex.clovia.shop.fragment.FitTestResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FitTestJobsTest {

    /** The question page currently shown by the pager. */
    private static View page(FitTestActivity fit, int index) {
        Fragment pager = fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail);
        androidx.viewpager.widget.ViewPager vp = pager.getView().findViewById(R.id.viewpager);
        AppDriver.waitFor(() -> vp.getCurrentItem() == index);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && vp.getCurrentItem() == index && f.getTag() != null && f.getTag().endsWith(":" + index)) return f.getView();
        }
        throw new AssertionError("no page " + index + " (at " + vp.getCurrentItem() + ")");
    }

    @Test
    public void fitTestAnsweredToResult() {
        MainActivity main = AppDriver.launch();
        MenuItem item = main.toolbar.getMenu().findItem(R.id.action_FeetTest);
        main.onOptionsItemSelected(item);
        FitTestActivity fit = AppDriver.follow(main, FitTestActivity.class);
        AppDriver.waitFor(() -> fit.findViewById(R.id.btn_clovia_curve) != null);
        fit.findViewById(R.id.btn_clovia_curve).performClick();
        AppDriver.waitFor(() -> fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail) instanceof FitTestPagerFragment);
        page(fit, 0).findViewById(R.id.btn_four).performClick();
        page(fit, 1).findViewById(R.id.btn_three).performClick();
        page(fit, 1).findViewById(R.id.nextbtn).performClick();
        page(fit, 2).findViewById(R.id.ll_one).performClick();
        page(fit, 2).findViewById(R.id.nextbtn).performClick();
        page(fit, 3).findViewById(R.id.ll_two).performClick();
        page(fit, 3).findViewById(R.id.nextbtn).performClick();
        page(fit, 4).findViewById(R.id.ll_one).performClick();
        page(fit, 4).findViewById(R.id.nextbtn).performClick();
        page(fit, 5).findViewById(R.id.ll_two).performClick();
        page(fit, 5).findViewById(R.id.nextbtn).performClick();
        page(fit, 6).findViewById(R.id.radioButton2).performClick();
        page(fit, 6).findViewById(R.id.nextbtn).performClick();
        View eight = page(fit, 7);
        ((Spinner) eight.findViewById(R.id.spinner_age)).setSelection(3);
        ((EditText) eight.findViewById(R.id.edit_emailid)).setText("quiz@example.com");
        ((EditText) eight.findViewById(R.id.edit_phone)).setText("9876543210");
        eight.findViewById(R.id.nextbtn).performClick();
        AppDriver.waitFor(() -> fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail) instanceof FitTestResultFragment);
        AppDriver.waitFor(() -> false);
        System.out.println("PROBE " + AppDriver.texts(fit.getWindow().getDecorView()));
    }
}
