package com.brasabex.clovia.shop.jobs;

import android.view.MenuItem;
import android.widget.EditText;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountProbeTest {
    @Test
    public void probe() {
        MainActivity main = AppDriver.launch();
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_login));
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_field)).setText("test@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        AppDriver.waitFor(() -> login.isFinishing() || login.getSharedPreferences("MyPrefs", 0).contains("accessTokenKey"));
        System.out.println("PROBE finishing " + login.isFinishing() + " prefs " + login.getSharedPreferences("MyPrefs", 0).getAll());
        com.brasabex.clovia.shop.activity.BaseActivity.isLogin = true;
        main.invalidateOptionsMenu();
        main.onPrepareOptionsMenu(main.toolbar.getMenu());
        MenuItem acc = main.toolbar.getMenu().findItem(R.id.action_my_profile);
        System.out.println("PROBE account visible " + acc.isVisible());
        main.onOptionsItemSelected(acc);
        SettingViewActivity set = AppDriver.follow(main, SettingViewActivity.class);
        
        System.out.println("PROBE account " + AppDriver.texts(set.getWindow().getDecorView()));
        set.findViewById(R.id.ll_addresses).performClick();
        long until = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("PROBE addresses " + AppDriver.texts(set.getWindow().getDecorView()));
    }
}
