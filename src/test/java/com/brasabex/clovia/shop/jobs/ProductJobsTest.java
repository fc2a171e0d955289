package com.brasabex.clovia.shop.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h4000dp")
public class ProductJobsTest {
    @Test
    public void probe() {
        MainActivity main = AppDriver.launch();
        main.onNavigationDrawerItemSelected(1, "Bras", "", "bras", 0);
        RecyclerView[] grid = new RecyclerView[1];
        AppDriver.waitFor(() -> (grid[0] = main.findViewById(R.id.recycler_grid_view)) != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() > 2 && grid[0].findViewHolderForAdapterPosition(1) != null);
        System.out.println("PROBE grid " + AppDriver.texts(grid[0]) + " n=" + grid[0].getAdapter().getItemCount() + " vis=" + grid[0].isShown() + " " + grid[0].getWidth() + "x" + grid[0].getHeight() + " children=" + grid[0].getChildCount());
        RecyclerView list = main.findViewById(R.id.recycler_list_view);
        System.out.println("PROBE list " + (list == null ? null : list.isShown() + " " + list.getAdapter().getItemCount() + " " + list.getChildCount() + " " + AppDriver.texts(list)));
        grid[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        ProductDetailActivity pd = AppDriver.follow(main, ProductDetailActivity.class);
        long until = System.currentTimeMillis() + 5000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("PROBE detail " + AppDriver.texts(pd.getWindow().getDecorView()));
    }
}
