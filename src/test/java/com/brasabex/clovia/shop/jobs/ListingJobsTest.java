package com.brasabex.clovia.shop.jobs;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerGridAdaptor;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J3: a category listing: grid and list, sort, filter, paging, cart and wishlist from a card, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    /** The product names the listing on screen holds, in order. */
    static List<String> names(MainActivity main) {
        List<String> out = new ArrayList<>();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(f instanceof CriteriaPlaceholderFragment) || f.getView() == null) return out;
        RecyclerView grid = f.getView().findViewById(R.id.recycler_grid_view);
        for (MainCardModel m : ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct()) out.add(m.getHeaderTitle());
        return out;
    }
}
