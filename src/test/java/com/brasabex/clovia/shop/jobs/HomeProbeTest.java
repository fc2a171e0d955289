package com.brasabex.clovia.shop.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeProbeTest {
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void probe() {
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).size() > 5);
        View drawer = main.findViewById(R.id.navigation_drawer);
        System.out.println("DRAWER " + AppDriver.texts(drawer));
        View bras = find(drawer, "Bras");
        bras.performClick();
        AppDriver.waitFor(() -> find(drawer, "All Bras") != null);
        System.out.println("DRAWER2 " + AppDriver.texts(drawer));
        View all = find(drawer, "All Bras");
        System.out.println("ALL " + all);
        all.performClick();
        long until = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("FRAG " + main.getSupportFragmentManager().findFragmentById(R.id.container));
        for (String t : AppDriver.texts(main.findViewById(R.id.container))) System.out.println("  T " + t);
        androidx.recyclerview.widget.RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        System.out.println("GRID vis=" + grid.getVisibility() + " count=" + grid.getAdapter().getItemCount() + " children=" + grid.getChildCount() + " h=" + grid.getHeight());
        View pl = main.findViewById(R.id.progress_container);
        System.out.println("PROGRESS vis=" + pl.getVisibility());
    }
}
