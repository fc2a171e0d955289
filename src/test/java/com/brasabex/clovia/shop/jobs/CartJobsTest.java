package com.brasabex.clovia.shop.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The image of a home tile (R.id.im_image_view) next to the given title. */
    static View tile(View v, String title) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            View img = g.findViewById(com.brasabex.clovia.shop.R.id.im_image_view);
            if (img != null && img.getParent() == g && find(g, title) != null && AppDriver.texts(g).size() < 3) return img;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = tile(g.getChildAt(i), title);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = clickable(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    static void click(View v) {
        View c = null;
        while (v != null && (c = clickable(v)) == null) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        System.out.println("PROBE click " + c);
        c.performClick();
    }

    @Test
    public void probe() {
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor(() -> tile(main.getWindow().getDecorView(), "Hipsters") != null);
        System.out.println("PROBE home " + AppDriver.texts(main.getWindow().getDecorView()));
        tile(main.getWindow().getDecorView(), "Hipsters").performClick();
        long until = System.currentTimeMillis() + 4000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("PROBE " + AppDriver.texts(main.getWindow().getDecorView()));
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(com.brasabex.clovia.shop.R.id.recycler_grid_view);
        System.out.println("PROBE rv " + rv + " items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " vis " + rv.getVisibility() + " " + rv.getWidth() + "x" + rv.getHeight());
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("PROBE child " + AppDriver.texts(rv.getChildAt(i)));
    }
}
