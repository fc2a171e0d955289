/*
 * Runs a search screen that suggests categories and a few products as the user types, and lists
 * recent category picks kept in SearchSuggestionDB. Typed text must contain only letters, digits
 * and spaces. Text longer than one character sends a request through productService, and the
 * injector delivers the reply to onProductListFetched, which rebuilds the suggestion container.
 * Choosing a suggestion, a recent entry or "view all", or submitting the query, hands the choice
 * back to the caller through setResult and closes the screen; tapping a product opens
 * ProductDetailActivity instead. onCreate must run its injection and set up the views and database
 * before any search can start.
 */
package com.brasabex.clovia.shop.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.RecyclerViewHorizontalProductListAdaptor;
import com.brasabex.clovia.shop.common.utils.Utils;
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
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Callers read the result extras "search_query" and, for category picks, "search_slug"; closing by
 * the back arrow or the clear button on empty text sets no result.
 */
public class SearchSuggestionActivity extends AppCompatActivity {

    /**
     * Set by AsyncService.inject in onCreate. Each activity instance holds its own service, bound
     * to that instance.
     */
    @InjectService
    public ProductService productService;
    /**
     * Created at the end of onCreate; doSearch only checks it is non-null and then calls the
     * static availability check.
     */
    private NetworkManager networkManager;
    Toolbar toolbar;
    private SearchView mSearchView;
    private LinearLayout llCategoryContainer, llRecentSearch;
    private TextView txtRecentSearch;
    private LinearLayout llRecentSearchContainer;
    /**
     * One instance is reused for every search; doSearch overwrites its text, page 0 and limit 2
     * before each request.
     */
    private ProductRequestObject requestObject;
    /**
     * Screen width in pixels, read in onCreate; addRecentSearch starts a new chip row when a row's
     * summed width exceeds it.
     */
    int width;
    private AnalyticsTrackers mTracker;
    /**
     * Holds the recent categories: a suggestion tap inserts one, the remove tap deletes one, and
     * addRecentSearch reads them all back.
     */
    private SearchSuggestionDB dbInstance;

    /**
     * Turns the action bar to logo mode and has Glide load the image at the URL stored in shared
     * preferences into the toolbar's logo view, at high priority.
     */
    public void enableToolBarLogo() {
        MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
        String cloviaAppUrl = mySharedPrefrence.getCloviaAppUrl(this);
        ImageView logo = (ImageView) toolbar.findViewById(R.id.clovia_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        logo.setVisibility(View.GONE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(cloviaAppUrl).into(logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Undoes the logo mode set by enableToolBarLogo and shows the given text as the title.
     */
    public void displayToolBarTitle(String title) {
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchsuggestion);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the getSupportActionBar calls that follow,
        // including those in enableToolBarLogo, act on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        enableToolBarLogo();
        mTracker = AnalyticsTrackers.getInstance(this);
        dbInstance = new SearchSuggestionDB(this);
        txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
        txtRecentSearch.setTypeface(FontTypefaceUtils.getNotoSansRegular(this));
        llCategoryContainer = (LinearLayout) findViewById(R.id.llCategoryContainer);
        llRecentSearch = (LinearLayout) findViewById(R.id.llRecentSearch);
        llRecentSearchContainer = (LinearLayout) findViewById(R.id.llRecentSearchContainer);
        // Hidden until addRecentSearch finds stored entries or a search starts.
        llRecentSearchContainer.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Captured once here, so the chip layout keeps using this width after the screen is
        // rotated, unless the activity is created again.
        width = metrics.widthPixels;
        // Must run before any search. It sets the productService that doSearch calls and
        // registers the @OnMessage handlers below.
        AsyncService.inject(this);
        // The request object and dbInstance must exist before addRecentSearch below and before any
        // text change reaches doSearch.
        requestObject = new ProductRequestObject();
        addRecentSearch();
        networkManager = new NetworkManager(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Clearing first keeps the items from menu_search from being added twice if the menu
        // already holds items.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs each time the menu is prepared, so the styling, the close button handler and the query
     * listener are all applied again on each call.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Every later query read (the stale-reply check and "view all") goes through this field,
        // so it stays null until the menu has been prepared.
        mSearchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        EditText searchPlate = (EditText) mSearchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(getResources().getColor(R.color.white));
        searchPlate.setHintTextColor(getResources().getColor(R.color.alpha_white_25));
        // setBackground exists only from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSearchView
                    .setBackground(getResources().getDrawable(R.drawable.button_badge));
        } else {
            mSearchView
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.button_badge));
        }
        ImageView v = (ImageView) mSearchView.findViewById(R.id.search_button);
        v.setImageResource(R.drawable.ic_search_white);
        ImageView v2 = (ImageView)
                mSearchView.findViewById(R.id.search_close_btn);
        v2.setImageResource(R.drawable.ic_clear_white);
        // On empty text the clear button closes the screen with no result; otherwise it clears the
        // text, which fires onQueryTextChange with "" and, through doSearch, resets the screen to
        // the recent list.
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSearchView.getQuery().length() == 0) {
                    finish();
                } else {
                    mSearchView.setQuery("", false);
                }
            }
        });
        // Ties the view to the searchable configuration declared for this activity's own
        // component.
        mSearchView
                .setSearchableInfo(searchManager
                        .getSearchableInfo(getComponentName()));
        SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                if (isTextValid(s)) {
                    Utils.trackContentEvent(SearchSuggestionActivity.this, s);
                    Bundle data = new Bundle();
                    data.putString("search_query", s);
                    Intent in = new Intent();
                    in.putExtras(data);
                    setResult(RESULT_OK, in);
                    finish();
                } else {
                    Toast.makeText(SearchSuggestionActivity.this, "Invalid Search Text", Toast.LENGTH_LONG).show();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (isTextValid(s)) {
                    doSearch(s);
                } else {
                    Toast.makeText(SearchSuggestionActivity.this, "Invalid Search Text", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        };
        mSearchView.setOnQueryTextListener(listener);
        // Opens the view already expanded, so the user can type at once.
        mSearchView.setIconified(false);
        mSearchView.setQueryHint("Discover #underfashion");
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Accepts only ASCII letters, digits and spaces; the * also accepts the empty string, which is
     * how clearing the text reaches doSearch's reset branch. For example, "bra 2" passes and
     * "bra-set" fails.
     */
    private boolean isTextValid(String s) {
        String pattern = "^[a-zA-Z0-9 ]*$";
        return s.matches(pattern);
    }

    /**
     * Text of two or more characters, for example "br", sends a request when the network is
     * available, and the reply comes back later to onProductListFetched; with no network nothing
     * happens. Shorter text, for example "b" or "", clears the suggestions and shows the recent
     * list again.
     */
    private void doSearch(String searchText) {
        if (searchText.length() > 1) {
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                measureHit("header", "search", searchText);
                requestObject.setSearchText(searchText);
                requestObject.setSearchPage(0);
                requestObject.setLimit(2);
                productService.getProductListAsyncWithCache(requestObject);
                // Shown as soon as the request is sent, before the reply arrives.
                llRecentSearchContainer.setVisibility(View.VISIBLE);
            }
        } else {
            llCategoryContainer.removeAllViews();
            llRecentSearchContainer.setVisibility(View.GONE);
            // addRecentSearch shows the container again if any recent entries exist, so the GONE
            // above lasts only when the database is empty.
            addRecentSearch();
        }
    }


    /**
     * Sends the event only when the resource integer isAnalyticsLive is 1; any other value makes
     * this a no-op.
     */
    private void measureHit(String category, String action, String label) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {

            mTracker.get(AnalyticsTrackers.Target.APP)
                    .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                            .setLabel(label).build());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back arrow behaves like back, so the caller gets the default cancelled
                // result.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called on the main thread through the injector when this activity's own request fails with
     * this error type.
     */
    @OnMessage
    void onError(BadRequestError error) {
        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
    }

    /**
     * The toast is wrapped so that a failure while showing it is printed instead of thrown.
     */
    @OnMessage
    void onNetworkError(NoNetworkError error) {
        try {
            Toast.makeText(this, R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        try {
            Toast.makeText(this, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @OnMessage
    public void onProductListFetched(Products searchResult) {
        if (searchResult != null) {
            try {
                llCategoryContainer.removeAllViews();


                // With no SearchView yet, the check fails and the reply is shown.
                if (mSearchView != null && mSearchView.getQuery().toString().length() <= 1) {
                    llCategoryContainer.removeAllViews();
                } else {

                    llRecentSearchContainer.setVisibility(View.VISIBLE);
                    for (final Category cat : searchResult.getCategorys()) {

                        View v = getLayoutInflater().inflate(R.layout.search_category_item, null);

                        TextView txtCategoryName = (TextView) v.findViewById(R.id.txtItemName);
                        // The bold name is HTML and is rendered with Html.fromHtml; without it the
                        // plain name is used, and with neither the row keeps the text from its
                        // layout.
                        if (cat.getBoldName() != null) {
                            txtCategoryName.setTypeface(FontTypefaceUtils.getNotoSansRegular(this));
                            txtCategoryName.setText(Html.fromHtml(cat.getBoldName()));
                        } else {
                            if (cat.getName() != null) {
                                txtCategoryName.setText(cat.getName());
                            }
                        }
                        llCategoryContainer.addView(v);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Stores the chosen category as a recent search, then returns
                                    // its name and slug to the caller.
                                    dbInstance.insertSearchSuggestion(cat);
                                    addRecentSearch();
                                    final String categoryName = cat.getName();
                                    final String categorySlug = cat.getSlug();

                                    Bundle data = new Bundle();
                                    data.putString("search_query", categoryName);
                                    data.putString("search_slug", categorySlug);
                                    Intent in = new Intent();
                                    in.putExtras(data);
                                    setResult(RESULT_OK, in);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }


                    View productsViewAll = getLayoutInflater().inflate(R.layout.search_view_all, null);
                    TextView txtViewTitle = (TextView) productsViewAll.findViewById(R.id.txtTopProduct);
                    txtViewTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(this));
                    TextView txtViewAll = (TextView) productsViewAll.findViewById(R.id.txtViewAll);

                    txtViewAll.setTypeface(FontTypefaceUtils.getNotoSansRegular(this));
                    // Returns the current query text without a slug, so the caller gets a plain
                    // text search; if mSearchView is null the tap does nothing.
                    txtViewAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mSearchView != null) {
                                String searchText = mSearchView.getQuery().toString();
                                Bundle data = new Bundle();
                                data.putString("search_query", searchText);
                                Intent in = new Intent();
                                in.putExtras(data);
                                setResult(RESULT_OK, in);

                                finish();
                            }
                        }
                    });

                    llCategoryContainer.addView(productsViewAll);

                    // The product strip is added only when the reply holds at least one product.
                    if (searchResult.getProducts() != null && searchResult.getProducts().size() > 0) {
                        View productList = getLayoutInflater().inflate(R.layout.search_product_list, null);
                        RecyclerView recyclerView = (RecyclerView) productList.findViewById(R.id.recycler_product_list);
                        final ArrayList<MainCardModel> arrProductList = new ArrayList<>();
                        for (Product product : searchResult.getProducts()) {
                            MainCardModel card = new MainCardModel(product);

                            card.setId(product.getSlug());
                            card.setSku(product.getSku());
                            card.setHeaderTitle(product.getDisplayName());
                            card.setSecondaryTitle("Clovia");
                            card.setSoldOut(product.isSoldout());
                            card.setNewarrivals(product.isNewarrivals());
                            card.setPreorder(product.isPreorder());
                            card.setBeginner(product.isBeginner());
                            card.setOfferTag(product.getOfferTag());
                            card.setProductType(product.getProductType());
                            card.setRating(product.getStar_rating());
                            card.setFabricLogo(product.getFabricLogo());
                            if (product.getPrice() != null) {
                                // Rounded half up to whole numbers: 499.50 becomes 500 and
                                // 499.49 becomes 499.
                                card.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                            }
                            // Rounded half up to a whole number, the same way as the regular
                            // price.
                            if (product.getDiscountedPrice() != null) {
                                card.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                            }

                            // The image URLs are set only when the product has small images;
                            // otherwise the card keeps no image URLs.
                            if (product.getSmallImages() != null) {
                                card.setImageThumbUrl(product.getSmallImages().getThumbnail());
                                card.setImageUrl(product.getSmallImages().getImage());
                            }

                            card.setIs_in_wish_list(product.is_in_wish_list());
                            arrProductList.add(card);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        final RecyclerViewHorizontalProductListAdaptor productListAdaptor = new RecyclerViewHorizontalProductListAdaptor(this, arrProductList);
                        recyclerView.setAdapter(productListAdaptor);
                        productListAdaptor.notifyDataSetChanged();
                        // The position indexes the captured arrProductList. A product tap records
                        // the card as recently viewed and opens the detail screen; this screen
                        // stays open and sets no result.
                        productListAdaptor.SetOnItemClickListener(new RecyclerViewHorizontalProductListAdaptor.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                MainCardModel card = arrProductList.get(position);
                                ObjectStoreUtil.addRecentlyViewed(card);
                                Intent intent = new Intent(SearchSuggestionActivity.this, ProductDetailActivity.class);
                                Bundle data = new Bundle();
                                data.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                                data.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, card);
                                intent.putExtras(data);
                                SearchSuggestionActivity.this.startActivity(intent);
                            }
                        });
                        llCategoryContainer.addView(productList);
                    }

                    // Runs after the suggestions are built and sets the recent container to
                    // visible or GONE, overriding the VISIBLE set above when the database is
                    // empty.
                    addRecentSearch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds the whole recent list from the database on each call, laying the chips out left to
     * right and wrapping them by measured width. The container is shown when entries exist and
     * hidden when there are none.
     */
    private void addRecentSearch() {

        try {
            ArrayList<Category> arrList = dbInstance.getAll();
            llRecentSearchContainer.setVisibility(View.VISIBLE);
            llRecentSearch.removeAllViews();
            if (arrList != null && arrList.size() > 0) {
                LinearLayout ll = getNewRow();
                llRecentSearch.addView(ll);
                int totalWidth = 0;

                for (int i = 0; i < arrList.size(); i++) {
                    final Category category = arrList.get(i);
                    View child = LayoutInflater.from(this).inflate(R.layout.search_recent_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(3, 5, 3, 5);
                    child.setLayoutParams(params);
                    TextView txtTag = (TextView) child.findViewById(R.id.txt_item);
                    txtTag.setText(category.getName());
                    TextView imgRemove = (TextView) child.findViewById(R.id.img_remove);
                    imgRemove.setTag(i);
                    imgRemove.setTypeface(FontTypefaceUtils.getNotoSansRegular(this));
                    txtTag.setLayoutParams(params);
                    txtTag.setText(category.getName());
                    txtTag.setTextSize(16);
                    // A measure spec of 0 is unspecified with size 0, so the view measures to its
                    // content's natural size.
                    txtTag.measure(0, 0);
                    txtTag.setTypeface(FontTypefaceUtils.getNotoSansRegular(this));
                    imgRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                int position = (int) view.getTag();
                                // Removes the category captured for this chip and rebuilds the
                                // list, so the stored tag index plays no part in the removal.
                                dbInstance.delete(category);
                                addRecentSearch();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Returns the stored name and slug without inserting the category again.
                    txtTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String categoryName = category.getName();
                            final String categorySlug = category.getSlug();

                            Bundle data = new Bundle();
                            data.putString("search_query", categoryName);
                            data.putString("search_slug", categorySlug);
                            Intent in = new Intent();
                            in.putExtras(data);
                            setResult(RESULT_OK, in);

                            finish();

                        }
                    });
                    child.measure(0, 0);
                    // Wrap onto a new row once the accumulated width exceeds the screen width
                    totalWidth = totalWidth + child.getMeasuredWidth();
                    // For example, with width 1080 and chips of 400 pixels each, the running
                    // totals are 400, 800 and then 1200, which exceeds 1080; the third chip starts
                    // a new row and the total restarts at 400. A first chip wider than the screen
                    // leaves the first row empty.
                    if (totalWidth > width) {
                        ll = getNewRow();
                        llRecentSearch.addView(ll);
                        totalWidth = child.getMeasuredWidth();
                    }
                    ll.addView(child);
                }

            } else {
                llRecentSearchContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure stops the rebuild and leaves the rows built so far on screen.
            e.printStackTrace();
        }
    }

    /**
     * Builds one chip row: horizontal, full width, as tall as its content, on a white background.
     */
    private LinearLayout getNewRow() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

}
