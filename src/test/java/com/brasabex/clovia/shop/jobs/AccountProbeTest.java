package com.brasabex.clovia.shop.jobs;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.NotificationActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brasabex.clovia.shop.jobs.AccountSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountProbeTest {
    @Test
    public void probe() {
        MainActivity main = loggedIn();
        menu(main, R.id.action_my_profile);
        SettingViewActivity set = AppDriver.follow(main, SettingViewActivity.class);
        tap(set.findViewById(R.id.llMyWallet));
        idle(1000);
        AppDriver.waitFor(() -> false == true || System.nanoTime() < 0);
        System.out.println("PROBE wallet " + AppDriver.texts(set.getWindow().getDecorView()));
        set.onBackPressed(); idle(100);
        tap(set.findViewById(R.id.llMyCoupons));
        idle(1000);
        AppDriver.waitFor(() -> set.findViewById(R.id.rv_my_coupons) != null && ((RecyclerView) set.findViewById(R.id.rv_my_coupons)).getChildCount() > 0);
        System.out.println("PROBE coupons " + AppDriver.texts(set.getWindow().getDecorView()));
        set.onBackPressed(); idle(100);
        tap(set.findViewById(R.id.ll_cards));
        idle(1000);
        AppDriver.waitFor(() -> false == true || System.nanoTime() < 0);
        System.out.println("PROBE cards " + AppDriver.texts(set.getWindow().getDecorView()));
        menu(main, R.id.action_refer_a_friend);
        ReferralActivity ref = AppDriver.follow(main, ReferralActivity.class);
        idle(1000);
        AppDriver.waitFor(() -> false == true || System.nanoTime() < 0);
        System.out.println("PROBE refer " + AppDriver.texts(ref.getWindow().getDecorView()));
        tap(ref.findViewById(R.id.btnGenerateBFFCode));
        idle(1000);
        AppDriver.waitFor(() -> false == true || System.nanoTime() < 0);
        System.out.println("PROBE refer coupon " + AppDriver.texts(ref.getWindow().getDecorView()));
        menu(main, R.id.action_notification);
        NotificationActivity n = AppDriver.follow(main, NotificationActivity.class);
        RecyclerView rv = n.findViewById(R.id.rv_notification);
        AppDriver.waitFor(() -> rv.getAdapter() != null);
        System.out.println("PROBE notes " + rv.getAdapter().getItemCount() + " " + AppDriver.texts(rv));
        idle(600);
        swipeUp(rv);
        AppDriver.waitFor(() -> rv.getAdapter().getItemCount() > 15);
        System.out.println("PROBE notes after " + rv.getAdapter().getItemCount());
    }
}
