package com.brasabex.clovia.shop.common.retrofitcore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit 2 client. Relative URLs resolve against the shop API host; absolute @Url
 * strings keep their own host.
 */
public class ApiClient {

    public static final String BASE_URL = "https://api.shop.example/";

    /**
     * System property naming a base URL (e.g. http://127.0.0.1:8123) that replaces scheme, host
     * and port of every request to the app's API hosts. Unset, the URLs in the code stand.
     */
    public static final String API_BASE_PROPERTY = "clovia.api.base";

    private static final Pattern API_HOST = Pattern.compile(
            "^https?://(api\\.shop\\.example|apis\\.shop\\.example|apis\\.storefront\\.example|api\\.store\\.example)(:\\d+)?(?=/|\\?|$)",
            Pattern.CASE_INSENSITIVE);

    private static final long REQ_TIMEOUT = 60L;

    private static Retrofit retrofit;

    private ApiClient() {}

    /**
     * Returns url with its API host replaced by the clovia.api.base property, keeping path and
     * query. URLs on other hosts, and all URLs while the property is unset, come back unchanged.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base == null || base.isEmpty() || url == null)
            return url;
        Matcher matcher = API_HOST.matcher(url);
        return matcher.find() ? base.replaceAll("/+$", "") + url.substring(matcher.end()) : url;
    }

    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(REQ_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(REQ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String url = request.url().toString();
                        String target = rewriteUrl(url);
                        return chain.proceed(target.equals(url) ? request : request.newBuilder().url(target).build());
                    })
                    .build();
            // An org.json body is sent as its own JSON text, not as Gson's view of its fields.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(JSONObject.class,
                            (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()))
                    .create();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // Callbacks update views, so they run on the main thread.
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
