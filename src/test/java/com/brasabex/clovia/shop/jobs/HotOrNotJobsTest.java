package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.fragment.HonDashBoard;
import com.brasabex.clovia.shop.fragment.HotListFragment;
import com.brasabex.clovia.shop.fragment.HotOrNotCouponFragment;
import com.brasabex.clovia.shop.fragment.HotOrNotFragment;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotOrNotJobsTest {

    @Before
    public void freshProcess() {
        BaseActivity.isLogin = false;
        ScoreManger.getInstance().clearHotNotList();
        ScoreManger.getInstance().setHonDashBoard(null);
        ScoreManger.getInstance().setCouponHitPassed(false);
    }

    private static Fragment shown(HotNotActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_product_detail);
    }

    private static void swipe(HotNotActivity a, int button) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void swipesSavedAndCouponShown() throws Exception {
        MainActivity main = AppDriver.launch();
        GamesSupport.login(main);
        JsonObject before = GamesSupport.call(main, "GET", "/api/v1/hotOrNotGameScore/", null);
        MenuItem hotList = main.toolbar.getMenu().findItem(R.id.action_hot_not_list);
        main.onOptionsItemSelected(hotList);
        HotNotActivity hon = AppDriver.follow(main, HotNotActivity.class);
        assertTrue(shown(hon) instanceof HotListFragment);
        AppDriver.waitFor(() -> hon.findViewById(R.id.list_empty_continue).isShown());
        System.out.println("PROBE list " + AppDriver.texts(hon.getWindow().getDecorView()));
        hon.findViewById(R.id.list_empty_continue).performClick();
        AppDriver.waitFor(() -> shown(hon) instanceof HonDashBoard && hon.findViewById(R.id.btnPlayNow).isClickable());
        System.out.println("PROBE board " + AppDriver.texts(hon.getWindow().getDecorView()));
        hon.findViewById(R.id.btnPlayNow).performClick();
        AppDriver.waitFor(() -> hon.findViewById(R.id.btnGotIt) != null);
        hon.findViewById(R.id.btnGotIt).performClick();
        AppDriver.waitFor(() -> shown(hon) instanceof HotOrNotFragment && hon.findViewById(R.id.frame).isShown()
                && ((android.view.ViewGroup) hon.findViewById(R.id.frame)).getChildCount() > 0);
        System.out.println("PROBE game " + AppDriver.texts(hon.getWindow().getDecorView()));
        swipe(hon, R.id.btnHot);
        swipe(hon, R.id.btnHot);
        swipe(hon, R.id.btnNot);
        System.out.println("PROBE after " + AppDriver.texts(hon.getWindow().getDecorView()));
        AlarmManager alarms = (AlarmManager) hon.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        shadowAlarms.fireAlarm(shadowAlarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        GamesSupport.runStartedServices(hon);
        JsonObject[] after = new JsonObject[1];
        assertTrue(AppDriver.waitFor(() -> {
            try {
                after[0] = GamesSupport.call(hon, "GET", "/api/v1/hotOrNotGameScore/", null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return after[0].get("swipes_done").getAsInt() == before.get("swipes_done").getAsInt() + 3;
        }));
        System.out.println("PROBE stand-in " + after[0]);
        for (int i = 0; i < 7 && !(shown(hon) instanceof HotOrNotCouponFragment); i++) swipe(hon, R.id.btnHot);
        AppDriver.waitFor(() -> shown(hon) instanceof HotOrNotCouponFragment
                && ((TextView) hon.findViewById(R.id.txtCoupon)).getText().toString().startsWith("HOT"));
        System.out.println("PROBE coupon " + AppDriver.texts(hon.getWindow().getDecorView()));
    }
}
