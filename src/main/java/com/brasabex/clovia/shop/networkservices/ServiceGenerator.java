/*
 * Builds Retrofit service proxies over an OkHttp client and attaches client and device headers to
 * every request they send. createService reuses one static RestAdapter.Builder and one response
 * cache that is created on first use, so each call reconfigures the shared builder before
 * building. The method is synchronized so those steps from different threads do not interleave.
 * getAppVersion and getDeviceName supply values for the per-request headers, and the stored app id
 * is created by the first call that finds it empty.
 */
package com.brasabex.clovia.shop.networkservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.brasabex.clovia.shop.common.retrofitcore.ApiClient;
import com.brasabex.clovia.shop.view.util.GcmUtil;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {

    private ServiceGenerator() {}

    /**
     * Seconds, used for both the connect and the read timeout.
     */
    private static final long REQ_TIMEOUT = 60L;

    /**
     * Returns "" for a null context; a failed package lookup is rethrown as an unchecked
     * RuntimeException.
     */
    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo packageInfo;
            if (context != null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }

        return appVersion;
    }

    /**
     * Joins brand and model with one space; any exception leaves the empty string.
     */
    private static String getDeviceModel(Context context) {
        String model = "";
        try {
            model = Build.BRAND + " " + Build.MODEL;
        } catch (Exception e) {
        }
        return model;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive check that avoids repeating the maker when the model already starts with
        // it: manufacturer "abc" with model "abc 5" gives "Abc 5", while "abc" with "X5" gives
        // "Abc X5".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as is; null or empty input gives
     * "".
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * Shared by every createService call; settings from one call stay on it until a later call
     * overwrites them.
     */
    private static RestAdapter.Builder builder = new RestAdapter.Builder();

    private static Cache offlineCache;

    public static synchronized <S> S createService(Class<S> serviceClass, String serviceURL, final Context applicationContext) {

        File offlineCacheDir = new File(FacebookSdk.getCacheDir(), "offlineCache");
        long offlineCacheSize = 10 * 1024 * 1024; // 10 MiB
        // Directory and size only matter on the first call; later calls keep the existing cache.
        if (offlineCache == null) {
            offlineCache = new Cache(offlineCacheDir, offlineCacheSize);
        }

        // A new client on each call, but every client points at the same cache.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(REQ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.setReadTimeout(REQ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.setCache(offlineCache);

        builder.setClient(new OkClient(httpClient));
        builder.setEndpoint(ApiClient.rewriteUrl(serviceURL)).setLogLevel(RestAdapter.LogLevel.NONE);
        // With log level NONE the adapter logs nothing, so this logcat forwarder only has an
        // effect if the level is raised.
        builder.setLogLevel(RestAdapter.LogLevel.NONE).setLog(new RestAdapter.Log() {
            @Override
            public void log(String s) {
                Log.i("retrofit", s);

            }
        });
        final MySharedPrefrence sharedPrefrence = new MySharedPrefrence();

        // Creates the app id once, as "android-" plus a random UUID, and stores it so later calls
        // and the header reuse the same value.
        if (TextUtils.isEmpty(sharedPrefrence.getCloviaAppId(applicationContext)))
            sharedPrefrence.setCloviaAppId("android-" + UUID.randomUUID().toString(), applicationContext);

        // With a null context no interceptor is set here, so the builder keeps whatever
        // interceptor an earlier call installed.
        if (applicationContext != null) {

            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {

                    // Headers are computed as each request is sent, so the current token in
                    // MyPrefs is used; with no stored token the header is just "Bearer ".
                    request.addHeader("Authorization", "Bearer " + applicationContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("accessTokenKey", ""));
                    request.addHeader("CLOVIAAPPID", sharedPrefrence.getCloviaAppId(applicationContext));
                    request.addHeader("apiKey", "YOUR_API_KEY");
                    request.addHeader("secretKey", "YOUR_SECRET_KEY");
                    request.addHeader("version", "1.4");
                    request.addHeader("deviceId", GcmUtil.getDeviceId(applicationContext));
                    request.addHeader("devicename", getDeviceName());
                    request.addHeader("appsource", "android");
                    request.addHeader("appversion", getAppVersion(applicationContext));

                }
            });


        }
        // The proxy is built from the builder's state at this moment.
        return builder.build().create(serviceClass);
    }

}
