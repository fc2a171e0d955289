/*
 * Search screen driven by the action bar SearchView. Each text change longer than one character
 * sends a product search through the injected ProductService; the answer comes back as an
 * @OnMessage call. onProductListFetched then rebuilds llCategoryContainer with category rows, a
 * view-all header and, when there are products, a horizontal product strip. Tapping a category
 * stores it in SearchSuggestionDB, and addRecentSearch redraws the stored entries as chips that
 * wrap into rows no wider than the screen. onCreateView must run before any search, since it
 * creates requestObject, dbInstance and the views that doSearch and the result handlers use.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.RecyclerViewHorizontalProductListAdaptor;
import com.brasabex.clovia.shop.db.SearchSuggestionDB;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.response.Category;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SearchSuggestionFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static String TAG = "SearchSuggestionFragment";

    @InjectService
    public static ProductService productService;
    private SearchSuggestionDB dbInstance;
    private TextView txtRecentSearch;
    private LinearLayout llCategoryContainer, llRecentSearch, llRecentSearchContainer;
    /**
     * A single request object that is changed in place for each search rather than built anew.
     */
    private ProductRequestObject requestObject;
    /**
     * Screen width in pixels, measured once in onCreateView and used by addRecentSearch as the
     * maximum width of a chip row.
     */
    int width;

    public static SearchSuggestionFragment newInstance() {
        return new SearchSuggestionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the SearchView never gets this
        // fragment as its listener.
        setHasOptionsMenu(true);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The host activity must be a MainActivity; the casts below throw ClassCastException
        // otherwise.
        View view = inflater.inflate(R.layout.fragment_searchsuggestion, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        ((MainActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((MainActivity) getActivity()).enableToolBarLogo(true);

        dbInstance = new SearchSuggestionDB(getActivity());
        txtRecentSearch = (TextView) view.findViewById(R.id.txtRecentSearch);
        txtRecentSearch.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        llCategoryContainer = (LinearLayout) view.findViewById(R.id.llCategoryContainer);
        llRecentSearch = (LinearLayout) view.findViewById(R.id.llRecentSearch);
        llRecentSearchContainer = (LinearLayout) view.findViewById(R.id.llRecentSearchContainer);
        // Kept hidden until a search of at least two characters is made.
        llRecentSearchContainer.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        // Fills the @InjectService field before any query can reach doSearch.
        AsyncService.inject(this);
        requestObject = new ProductRequestObject();
        return view;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The menu item may have no action view, and then no search listener is attached.
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting is consumed without a new request, because searches already run on every text
        // change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        doSearch(newText);
        return true;
    }

    private void doSearch(String newText) {
        // Queries of two or more characters trigger a search. For example, "b" only clears the
        // results, while "br" sends a request; an empty string also clears.
        if (newText.length() > 1) {
            requestObject.setSearchText(newText);
            // Each new text starts again from the first page of results.
            requestObject.setSearchPage(0);
            productService.getProductListAsyncWithCache(requestObject);
            llRecentSearchContainer.setVisibility(View.VISIBLE);
        } else {
            llCategoryContainer.removeAllViews();
            llRecentSearchContainer.setVisibility(View.GONE);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                ((MainActivity) getActivity()).onBackPressed();
                break;
            default:
                break;
        }

        // The home case falls through to the superclass as well, so its return value decides
        // whether the event counts as handled.
        return super.onOptionsItemSelected(item);
    }


    @OnMessage
    void onError(BadRequestError error) {

        // After detach getActivity() can be null, so the toast is shown only while the fragment is
        // added.
        if (isAdded()) {
            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_LONG).show();
        }

    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {

        // There is no isAdded check here; the try block catches whatever Toast throws when the
        // activity is gone.
        try {
            Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            try {

                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    public void onProductListFetched(Products products) {

        // Results arriving after the fragment is detached, or with a null body, are dropped.
        if (products != null && isAdded()) {

            // Clearing first makes every response replace the previous results instead of
            // appending to them.
            llCategoryContainer.removeAllViews();
            for (final Category cat : products.getCategorys()) {
                LayoutInflater mInflater = ((MainActivity) getActivity()).getLayoutInflater();

                final View view = mInflater.inflate(R.layout.search_category_item, null);
                TextView txtItemName = view.findViewById(R.id.txtItemName);
                // A bold name is treated as HTML and rendered through Html.fromHtml; otherwise the
                // plain name is used, and if both are null the inflated default text stays.
                if (cat.getBoldName() != null) {
                    txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

                    txtItemName.setText(Html.fromHtml(cat.getBoldName()));
                } else if (cat.getName() != null) {
                    txtItemName.setText(cat.getName());
                }
                llCategoryContainer.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText((MainActivity) getActivity(), "Click " + cat.getName() + " " + cat.getSlug(), Toast.LENGTH_LONG).show();


                        try {
                            // Saves the tapped category, then rebuilds all recent-search chips so
                            // the new entry appears at once; a database error is only printed.
                            dbInstance.insertSearchSuggestion(cat);
                            addRecentSearch();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }


            // The view-all header is added even when the response holds no products.
            final View view1 = getActivity().getLayoutInflater().inflate(R.layout.search_view_all, null);
            TextView txtTopProduct = (TextView) view1.findViewById(R.id.txtTopProduct);
            txtTopProduct.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            TextView txtViewAll = view1.findViewById(R.id.txtViewAll);
            txtViewAll.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "txtViewAll Click ", Toast.LENGTH_LONG).show();
                }
            });
            llCategoryContainer.addView(view1);


            // The product strip, and the refresh of recent searches, happen only when at least one
            // product came back.
            if (products.getProducts() != null && products.getProducts().size() > 0) {


                View view2 = getActivity().getLayoutInflater().inflate(R.layout.search_product_list, null);
                RecyclerView rvProductList = view2.findViewById(R.id.recycler_product_list);
                final ArrayList<MainCardModel> arrProductList = new ArrayList<>();

                MainCardModel cardModel;
                for (Product model : products.getProducts()) {
                    cardModel = new MainCardModel(model);
                    cardModel.setId(model.getSlug());
                    cardModel.setSku(model.getSku());
                    cardModel.setHeaderTitle(model.getDisplayName());
                    cardModel.setSecondaryTitle("Clovia");
                    cardModel.setSoldOut(model.isSoldout());
                    cardModel.setNewarrivals(model.isNewarrivals());
                    cardModel.setPreorder(model.isPreorder());
                    cardModel.setBeginner(model.isBeginner());
                    cardModel.setOfferTag(model.getOfferTag());
                    cardModel.setProductType(model.getProductType());
                    cardModel.setRating(model.getStar_rating());
                    cardModel.setFabricLogo(model.getFabricLogo());
                    if (model.getPrice() != null) {
                        // Prices are rounded to whole units with HALF_UP, so 499.50 becomes 500
                        // and 499.49 becomes 499.
                        cardModel.setPrice1(new BigDecimal(String.valueOf(model.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                    }
                    if (model.getDiscountedPrice() != null) {
                        cardModel.setPrice2(new BigDecimal(String.valueOf(model.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                    }
                    if (model.getSmallImages() != null) {
                        cardModel.setImageThumbUrl(model.getSmallImages().getThumbnail());
                        cardModel.setImageUrl(model.getSmallImages().getImage());
                    }
                    cardModel.setIs_in_wish_list(model.is_in_wish_list());
                    arrProductList.add(cardModel);
                }

                rvProductList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                final RecyclerViewHorizontalProductListAdaptor adaptor = new RecyclerViewHorizontalProductListAdaptor(getActivity(), arrProductList);
                rvProductList.setAdapter(adaptor);

                adaptor.notifyDataSetChanged();

                adaptor.SetOnItemClickListener(new RecyclerViewHorizontalProductListAdaptor.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes arrProductList, which has the same order as
                        // products.getProducts().
                        Toast.makeText(getActivity(), arrProductList.get(position).getId() + " Position " + position, Toast.LENGTH_LONG).show();
                    }
                });


                llCategoryContainer.addView(view2);

                addRecentSearch();
            }
        }
    }

    /**
     * Rebuilds the recent-search area from the database each time it is called. It lays out chips
     * left to right and opens a new row whenever the running width would pass the screen width.
     * Any exception during the rebuild is only printed.
     */
    private void addRecentSearch() {
        try {
            final ArrayList<Category> arr = dbInstance.getAll();
            llRecentSearchContainer.setVisibility(View.VISIBLE);
            // Old chips are removed first, so repeated calls never duplicate entries.
            llRecentSearch.removeAllViews();

            if (arr != null && arr.size() > 0) {

                // Running width of the row that is currently being filled.
                int mMeasuredWidthLayout = 0;


                LinearLayout layout = getNewRow();
                llRecentSearch.addView(layout);
                for (int i = 0; i < arr.size(); i++) {
                    final Category tag = arr.get(i);
                    final View vi = LayoutInflater.from(getActivity()).inflate(R.layout.search_recent_item, null);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(3, 5, 3, 5);
                    vi.setLayoutParams(lp);


                    TextView txtName = vi.findViewById(R.id.txt_item);
                    txtName.setText(tag.getName());
                    TextView txt_remove = vi.findViewById(R.id.img_remove);
                    // The index is stored as the view tag, but deletion below uses the captured
                    // Category.
                    txt_remove.setTag(i);
                    txt_remove.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));


                    txtName.setLayoutParams(lp);
                    txtName.setText(tag.getName());
                    txtName.setTextSize(16);
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the text's
                    // natural size.
                    txtName.measure(0, 0);
                    txtName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));


                    txt_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                Toast.makeText(getActivity(), "Click " + tag.getSlug(), Toast.LENGTH_LONG).show();
                                // Deletes this entry and redraws every row, so the chips after it
                                // shift to fill the gap.
                                dbInstance.delete(tag);
                                addRecentSearch();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                    vi.measure(0, 0);


                    // Measured width excludes the 3-pixel side margins. For example, with width
                    // 1080 and three chips of 400 each, the total reaches 800 after two chips, and
                    // the third makes 1200, so it starts a new row whose running width is reset to
                    // 400.
                    mMeasuredWidthLayout += vi.getMeasuredWidth();


                    // start a new row when the current one would exceed the screen width
                    if ((mMeasuredWidthLayout) > width) {

                        layout = getNewRow();
                        llRecentSearch.addView(layout);
                        // The new row starts already holding this chip's width, because the chip
                        // is added to it just below.
                        mMeasuredWidthLayout = vi.getMeasuredWidth();

                    }

                    layout.addView(vi);
                }


            } else {
                // An empty or null result from the database hides the whole recent-search section.
                llRecentSearchContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each row is a horizontal LinearLayout that fills the parent's width, wraps its height and
     * has a white background.
     */
    private LinearLayout getNewRow() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        layout.setLayoutParams(params);
        return layout;
    }
}
