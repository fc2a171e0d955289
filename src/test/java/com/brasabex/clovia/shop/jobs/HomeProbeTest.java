package com.brasabex.clovia.shop.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeProbeTest {
    @Test
    public void probe() {
        MainActivity main = AppDriver.launch();
        View drawer = main.findViewById(R.id.navigation_drawer);
        AppDriver.waitFor(() -> AppDriver.withText(drawer, "Bras") != null);
        AppDriver.withText(drawer, "Bras").performClick();
        AppDriver.waitFor(() -> AppDriver.withText(drawer, "All Bras") != null);
        AppDriver.withText(drawer, "All Bras").performClick();
        AppDriver.waitFor(() -> ListingJobsTest.names(main).size() > 0);
        long until = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        for (String t : AppDriver.texts(main.findViewById(R.id.container))) System.out.println("  T " + t);
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        System.out.println("GRID vis=" + grid.getVisibility() + " count=" + grid.getAdapter().getItemCount() + " children=" + grid.getChildCount() + " h=" + grid.getHeight());
        for (int i = 0; i < grid.getChildCount(); i++) System.out.println("CHILD " + grid.getChildAt(i).getHeight() + " " + AppDriver.texts(grid.getChildAt(i)));
    }
}
