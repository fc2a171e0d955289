package com.brasabex.clovia.shop.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerGridAdaptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LinksProbeTest {
    static String names(MainActivity main) {
        StringBuilder out = new StringBuilder();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        out.append(f).append(": ");
        if (!(f instanceof CriteriaPlaceholderFragment) || f.getView() == null) return out.toString();
        RecyclerView grid = f.getView().findViewById(R.id.recycler_grid_view);
        if (grid == null || grid.getAdapter() == null) return out + "no grid";
        for (MainCardModel m : ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct()) out.append(m.getHeaderTitle()).append(",");
        return out.toString();
    }

    @Test
    public void probeLinks() {
        AppDriver.startBackend();
        Context c = RuntimeEnvironment.getApplication();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/buy-online/bras/")).setClass(c, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        long until = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("PROBE main " + names(main));
        Intent v = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/view-cart/")).setClass(c, ShoppingCartActivity.class);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, v).setup().get();
        long until2 = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until2);
        System.out.println("PROBE cart " + AppDriver.texts(cart.getWindow().getDecorView()) + " dialog " + (cart.pDialog != null && cart.pDialog.isShowing()));
    }

    @Test
    public void probeWeb() {
        MainActivity main = AppDriver.launch();
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_t_c));
        WebViewActivity w = AppDriver.follow(main, WebViewActivity.class);
        WebView wv = w.findViewById(R.id.webview);
        System.out.println("PROBE web " + shadowOf(wv).getLastLoadedUrl() + " " + shadowOf(wv).getWebViewClient());
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://apis.shoply.example/buy-online/panties/");
        MainActivity m2 = AppDriver.follow(w, MainActivity.class);
        long until = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("PROBE m2 " + names(m2) + " " + m2.isPageOpenFromWebView + " " + w.isFinishing());
        NavigationDrawerFragment.selectItem(2, "FAQ", null, "", 0);
        AppDriver.waitFor(() -> m2.findViewById(R.id.faq_webview) != null);
        WebView faq = m2.findViewById(R.id.faq_webview);
        System.out.println("PROBE faq " + (faq == null ? null : shadowOf(faq).getLastLoadedUrl()));
    }
}
