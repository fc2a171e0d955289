package com.brasabex.clovia.shop.jobs;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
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
        menu(main, R.id.action_my_orders);
        SettingViewActivity set = AppDriver.follow(main, SettingViewActivity.class);
        await(set, "4012");
        RecyclerView list = set.findViewById(R.id.user_order_list);
        tap(row(list, "Order #4010"));
        await(set, "Order Number");
        idle(500);
        System.out.println("PROBE detail " + AppDriver.texts(set.getWindow().getDecorView()));
        ListView cards = set.findViewById(R.id.order_detail_list);
        System.out.println("PROBE cards " + cards.getAdapter().getCount() + " children " + cards.getChildCount());
        tap(set.findViewById(R.id.btn_track_shipment));
        Intent i = shadowOf(set).getNextStartedActivity();
        System.out.println("PROBE track " + i + " " + i.getStringExtra("url"));
        set.onBackPressed();
        idle(100);
        await(set, "4012");
        tap(row(set.findViewById(R.id.user_order_list), "Order #4009"));
        await(set, "Order Number");
        idle(500);
        System.out.println("PROBE detail2 " + AppDriver.texts(set.getWindow().getDecorView()));
        tap(set.findViewById(R.id.btnReturnOrder));
        i = shadowOf(set).getNextStartedActivity();
        System.out.println("PROBE return " + i + " " + i.getStringExtra("url"));
        tap(set.findViewById(R.id.btn_add_rate));
        i = shadowOf(set).getNextStartedActivity();
        System.out.println("PROBE rate " + i + " " + i.getExtras());
    }
}
