package com.brasabex.clovia.shop.jobs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.fragment.ProductBannerTabFragment;
import com.brasabex.clovia.shop.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesHomeProbeTest {
    private RecyclerView offersRows(MainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(tabs instanceof ProductBannerTabFragment) || tabs.getView() == null) return null;
        ViewPager pager = tabs.getView().findViewById(R.id.fragmentpager);
        if (pager.getAdapter() == null) return null;
        Fragment first = tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && ((View) f.getView().getParent()) == pager && pager.getAdapter().getPageTitle(0).equals("Offers")
                        && f == ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0))
                .findFirst().orElse(null);
        return first == null ? null : first.getView().findViewById(R.id.recycler_banner_view);
    }

    @Test
    public void probe() throws Exception {
        BaseActivity.isLogin = false;
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        AppDriver.waitFor(() -> false);
        RecyclerView rows = offersRows(main);
        System.out.println("PROBE rows " + (rows == null ? null : rows.getAdapter().getItemCount()));
        for (int i = 0; rows != null && i < 40; i++) {
            rows.scrollBy(0, 200);
            AppDriver.waitFor(() -> true);
            System.out.println("PROBE " + i + " " + AppDriver.texts(rows));
        }
    }
}
