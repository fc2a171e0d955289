/*
 * Shows the signed-in user's orders in a paged list with a search field. onCreate injects the
 * order service; each onResume empties the list and requests the first page of 10 orders from
 * offset 0 with a full-screen progress overlay. Scrolling to the bottom requests the next page at
 * an offset equal to the current item count. Results and errors come back through the @OnMessage
 * methods, which append pages, show the empty state or re-arm paging. The loading flag, the cards
 * list and the adapter are shared by the scroll listener, getOrders and those callbacks.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.adapter.UserOrderAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.MyOrder;
import com.brasabex.clovia.shop.model.response.MyOrders;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;

public class UserOrderFragment extends Fragment {

    public static String TAG = "UserOrderFragment";
    private UserOrderAdapter userOrderAdapter;
    /**
     * The same list object is handed to UserOrderAdapter, so pages appended here show up in the
     * list once the adapter is notified.
     */
    private ArrayList<MyOrder> cards = new ArrayList<MyOrder>();
    private RecyclerView listView;
    private RelativeLayout progressLayout;
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferences sharedpreferences;
    private NetworkManager networkManager;
    private TextView tvNoRecordFond;
    /**
     * Host activity, cast in onAttach and passed on to UserOrderAdapter.
     */
    IFragmentSettingCallbacks iFragmentSettingCallbacks;
    /**
     * Filled by AsyncService.inject in onCreate; getOrders runs only from onResume and scrolling,
     * which come later.
     */
    @InjectService
    OrderService orderService;
    /**
     * Scroll metrics written by the scroll listener just before it decides whether to request
     * another page.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Infinite-scroll gate. A scroll clears it before it requests a page. A non-empty page or a
     * failed request sets it again, so only an empty page stops further requests.
     */
    private boolean loading = true;
    private TextView txtEmptyList;
    private HorizontalDottedProgress progressBar;
    EditText et_search;
    LinearLayout ll_search;
    private TextView txtEmptyOrderFooter;
    private ImageView imgEmptyOrder;
    private Button btnEmptyOrder;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public UserOrderFragment() {
    }

    public static UserOrderFragment newInstance() {
        return new UserOrderFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            iFragmentSettingCallbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view to WebEngage on every start, including returns from the back
        // stack.
        WebEngage.get().analytics().screenNavigated("My Order Screen");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Must run before any request so that orderService is set. If networkManager were still
        // null, getOrders would skip sending and only re-arm loading.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SettingViewActivity) getActivity()).setTitle("My Orders");
        // Each resume reloads from scratch; without clearing, returning to this screen would
        // append page one again after the old orders.
        if (!cards.isEmpty())
            cards.clear();
        getOrders(10, 0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_order, container, false);

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);

        tvNoRecordFond = (TextView) rootView.findViewById(R.id.tvNoRecordFond);
        tvNoRecordFond.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtEmptyList = (TextView) rootView.findViewById(R.id.txt_empty_order);
        txtEmptyOrderFooter = (TextView) rootView.findViewById(R.id.empty_order_footer);
        txtEmptyOrderFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        imgEmptyOrder = (ImageView) rootView.findViewById(R.id.img_emptyorder);
        btnEmptyOrder = (Button) rootView.findViewById(R.id.order_empty_continue);
        // Pops this fragment's back stack entry if there is one, and otherwise falls back to the
        // activity's back handling.
        btnEmptyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getFragmentManager().popBackStackImmediate()) {
                    getActivity().onBackPressed();
                }
            }
        });
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        progressBar = (HorizontalDottedProgress) rootView.findViewById(R.id.progressId);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        listView = (RecyclerView) rootView.findViewById(R.id.user_order_list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);

        /*** Set the adapter ***/
        if (listView != null) {
            userOrderAdapter = new UserOrderAdapter(getActivity(), cards, iFragmentSettingCallbacks, this);
            listView.setAdapter(userOrderAdapter);
        }

        /**** Scroll listener for infinite list ****/
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger a page request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 4 visible rows, first visible position 6 and 10 items gives 4 +
                        // 6 = 10 ≥ 10, so the page at offset 10 is requested. Clearing loading
                        // stops further scroll events from requesting the same page before a
                        // response arrives.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");

                            getOrders(10, totalItemCount, false);
                        }
                    }
                }
            }
        });

        // Holds the email, phone and access token that getOrders reads. It is set here, before
        // onResume first calls getOrders.
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", this.getActivity().MODE_PRIVATE);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the adapter's filter with the whole current field text.
                userOrderAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return rootView;
    }

    /**
     * Builds the request from stored credentials, using empty strings when a key is missing, and
     * prefixes the token so a stored "abc" is sent as "Bearer abc". mItemCount is the page size
     * and mCurrentOffset the number of orders already loaded. The response arrives later in
     * onUserOrdersFetched or an error handler.
     */
    private void getOrders(int mItemCount, int mCurrentOffset, boolean showProgress) {
        UserRequestObject userRequestObject = new UserRequestObject();
        userRequestObject.setEmail(sharedpreferences.getString("emailKey", ""));
        userRequestObject.setPhone(sharedpreferences.getString("phoneKey", ""));
        userRequestObject.setAccessToken("Bearer " + sharedpreferences.getString("accessTokenKey", ""));

        // When offline, nothing is sent and loading is set again, so a later scroll retries.
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            orderService.getMyOrdersAsyncWithCache(userRequestObject, mItemCount, mCurrentOffset);
            // Only the initial load from onResume shows the overlay; scroll-triggered pages load
            // without it.
            if (showProgress) {
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.bringToFront();
                progressLayout.setOnClickListener(null);
                progressLayout.setDescendantFocusability(RelativeLayout.FOCUS_AFTER_DESCENDANTS);
            }
        } else {
            loading = true;
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Each error handler re-arms loading so the next downward scroll to the end retries the
        // same offset, because no items were added. Views are touched only while attached, since
        // getActivity and the view fields are unusable after detach.
        loading = true;
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        loading = true;
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        loading = true;
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    public void onUserOrdersFetched(MyOrders myOrders) {
        // Checks attachment and the activity first: a response can arrive after the user has left
        // the screen.
        if (isAdded()) {
            if (getActivity() != null) {

                // A non-empty page appends its orders and re-arms paging. An empty page leaves
                // loading false, so scrolling stops requesting until a later non-empty page or an
                // error sets it again.
                if (myOrders.getResults().size() > 0) {
                    ll_search.setVisibility(View.VISIBLE);
                    loading = true;
                    cards.addAll(myOrders.getResults());
                    if (userOrderAdapter != null)
                        userOrderAdapter.notifyDataSetChanged();
                    progressLayout.setVisibility(View.GONE);
                } else {
                    loading = false;
                    // The empty-state views appear, and the search bar is hidden, only when
                    // nothing has been loaded at all. An empty page after earlier pages just ends
                    // paging.
                    if (cards.size() <= 0) {
                        ll_search.setVisibility(View.GONE);
                        txtEmptyList.setVisibility(View.VISIBLE);
                        txtEmptyOrderFooter.setVisibility(View.VISIBLE);
                        btnEmptyOrder.setVisibility(View.VISIBLE);
                        imgEmptyOrder.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows the no-result label only while a search is in progress and the field holds text. An
     * empty field, or searchingOnProgress false, hides it.
     */
    public void noRecordFound(boolean searchingOnProgress) {
        if (searchingOnProgress) {
            String search = et_search.getText().toString();
            if (search.equalsIgnoreCase("")) {
                tvNoRecordFond.setVisibility(View.GONE);
            } else {
                tvNoRecordFond.setVisibility(View.VISIBLE);
            }
        } else {
            tvNoRecordFond.setVisibility(View.GONE);
        }
    }

}
