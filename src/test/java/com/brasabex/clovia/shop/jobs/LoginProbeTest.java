package com.brasabex.clovia.shop.jobs;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.brasabex.clovia.shop.ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class LoginProbeTest {
    @Test
    public void probe() {
        MainActivity main = AppDriver.launch();
        MenuItem item = main.toolbar.getMenu().findItem(R.id.action_login);
        System.out.println("PROBE login item " + item + " visible " + (item == null ? null : item.isVisible()));
        main.onOptionsItemSelected(item);
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_field)).setText("test@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null);
        System.out.println("PROBE texts " + AppDriver.texts(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        AppDriver.waitFor(login::isFinishing);
        System.out.println("PROBE finishing " + login.isFinishing() + " token " + login.getSharedPreferences("MyPrefs", 0).getAll());
    }
}
