package com.brasabex.clovia.shop;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.brasabex.clovia.shop.AppInit.Foreground;
import com.brasabex.clovia.shop.campign.UtmCampignDelService;
import com.brasabex.clovia.shop.fragment.ProductBannerTabFragment;
import com.facebook.FacebookSdk;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;

import java.util.ArrayList;

import io.branch.referral.Branch;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The application: sets up what the screens take for granted (foreground tracking, analytics,
 * Branch, the Facebook SDK whose cache directory every REST call uses, WebEngage, ViewPump and the
 * async services' context) and purges old campaign rows once per start.
 */
public class CloviaApplication extends Application {

    /**
     * The home tabs, cached by ProductBannerTabFragment. Screens set it to null to force a reload.
     */
    public ArrayList<ProductBannerTabFragment.FragmentTitleContainer> fragmentTitleContainers;

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
        AnalyticsTrackers.initialize(this);
        Branch.getAutoInstance(this);
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this,
                new WebEngageConfig.Builder().build()));
        // BaseActivity wraps every screen's context with ViewPump; fonts are set in code.
        ViewPump.init(ViewPump.builder().build());
        // The listing keeps its services in statics, cleared when its view goes: the old state
        // manager destroys a replaced fragment's view before it creates the new one's.
        FragmentManager.enableNewStateManager(false);
        // Gives the *ServiceImpl constructors a context before any screen is injected.
        AsyncService.inject(this);
        try {
            startService(new Intent(this, UtmCampignDelService.class));
        } catch (IllegalStateException e) {
            // A process started in the background (a push) may not start services; the next start
            // from the launcher purges instead.
            e.printStackTrace();
        }
    }
}
