package com.brasabex.clovia.shop.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.BuyAgainActivity;
import com.brasabex.clovia.shop.activity.BuyAgainRecommendationActivity;
import com.brasabex.clovia.shop.activity.BuyAgainSimilarFitActivity;
import com.brasabex.clovia.shop.activity.MyRecommendationActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyAgainJobsTest {

    @Before
    public void freshProcess() {
        BaseActivity.isLogin = false;
    }

    @Test
    public void buyAgainListsFromPastOrders() throws Exception {
        MainActivity main = AppDriver.launch();
        GamesSupport.login(main);
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_buy_again));
        BuyAgainActivity buy = AppDriver.follow(main, BuyAgainActivity.class);
        View root = buy.getWindow().getDecorView();
        RecyclerView list = buy.findViewById(R.id.recycler_grid_view);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 2);
        System.out.println("PROBE buy again " + AppDriver.texts(root));
        GamesSupport.scrollTo(buy, R.id.recycler_grid_view, "Buy Similar Fit").performClick();
        BuyAgainSimilarFitActivity fit = AppDriver.follow(buy, BuyAgainSimilarFitActivity.class);
        AppDriver.waitFor(() -> false);
        System.out.println("PROBE similar fit " + AppDriver.texts(fit.getWindow().getDecorView()));
        GamesSupport.scrollTo(buy, R.id.recycler_grid_view, "View Recommendation").performClick();
        BuyAgainRecommendationActivity rec = AppDriver.follow(buy, BuyAgainRecommendationActivity.class);
        AppDriver.waitFor(() -> false);
        System.out.println("PROBE recommendation " + AppDriver.texts(rec.getWindow().getDecorView()));
    }

    @Test
    public void myRecommendationsShown() throws Exception {
        MainActivity main = AppDriver.launch();
        GamesSupport.login(main);
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_myrecommendation));
        MyRecommendationActivity rec = AppDriver.follow(main, MyRecommendationActivity.class);
        AppDriver.waitFor(() -> false);
        System.out.println("PROBE my rec " + AppDriver.texts(rec.getWindow().getDecorView()));
    }
}
