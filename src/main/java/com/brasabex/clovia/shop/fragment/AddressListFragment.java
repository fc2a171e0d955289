/*
 * Lists the signed-in user's saved addresses during checkout and lets the user pick, add or delete
 * one before moving on to the billing or payment step through the host activity's
 * IFragmentCallbacks. Pages are requested through the injected AddressListService, and replies
 * arrive in the @OnMessage handlers, which change addressMainList and then refresh the adapter
 * that shares that list. The loading flag gates paging from the scroll listener. onResume reloads
 * from offset 0 after onPause has emptied the list, so every return to the screen rebuilds it from
 * the first page. The chosen address is copied into a BillingAddressModel on the static wizard
 * model before each navigation.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.adapter.AddressAdapter;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.model.response.AddressList;
import com.brasabex.clovia.shop.model.response.Addresses;
import com.brasabex.clovia.shop.services.AddressListService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseProductFragment implements View.OnClickListener {

    public static String TAG = "AddressListFragment";
    /**
     * Filled by AsyncService.inject(this) in onCreateView, which must run before the first
     * getAddressList call in onResume; being static, it is shared by every instance.
     */
    @InjectService
    public static AddressListService addressService;
    /**
     * Wizard data handed to newInstance; being static, it is shared by every instance and replaced
     * by each newInstance call, and the billing and payment steps receive it with the billing
     * model set.
     */
    private static TransactionWizardDataModel model;
    /**
     * The same list object is handed to AddressAdapter, so any change here is shown only after
     * notifyDataSetChanged.
     */
    private final List<Addresses> addressMainList = new ArrayList<>();
    /**
     * Default shipping address moved to the head of the list; reset to null after a delete.
     */
    private Addresses defaultAddress;
    private RecyclerView rvAddress;
    private AddressAdapter addressAdapter;
    private RelativeLayout fullProgressLayout;
    private IFragmentCallbacks mCallbacks;
    private SharedPreferences sharedpreferences;
    /**
     * True while another page may be requested. The scroll listener clears it before asking so one
     * scroll sends one request; a fetched page sets it again, and a page shorter than LIMIT or a
     * null result clears it to stop paging.
     */
    private boolean loading = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page size, used as the request limit and as the end-of-data test in onAddressListFetched.
     */
    private int LIMIT = 10;
    private String email;
    private TextView tvNoAddress;
    private Button btContinuePayment;
    private Button btnAddAddress;
    private NetworkManager networkManager;
    /**
     * Set in onResume and read by getTime; 0 means no timing has started.
     */
    private long localStartTime = 0;
    /**
     * Remembered by hitDeleteApi so getDeletedResponse knows which entry to drop.
     */
    private Addresses deletedAddress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Callbacks are needed to navigate to the billing and payment steps, so a host that
            // lacks them fails at once with a clear message.
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that nothing reaches a detached activity; both navigation paths check it for
        // null.
        mCallbacks = null;
    }

    public static AddressListFragment newInstance(TransactionWizardDataModel modelinstance) {
        AddressListFragment fragment = new AddressListFragment();
        // The model is stored in the static field rather than in fragment arguments, so the new
        // fragment itself carries no data.
        model = modelinstance;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Address list Screen");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAddressList and hitDeleteApi send no request while this is null.
        networkManager = new NetworkManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_address, container, false);

        // Injection fills addressService; it must happen before onResume calls getAddressList.
        AsyncService.inject(this);
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        btnAddAddress = view.findViewById(R.id.btn_add_address);
        rvAddress = view.findViewById(R.id.rv_address);
        tvNoAddress = view.findViewById(R.id.tv_no_address);
        btContinuePayment = view.findViewById(R.id.btn_continue_payment);

        fullProgressLayout = view.findViewById(R.id.progress_container);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvAddress.setLayoutManager(mLayoutManager);

        addressAdapter = new AddressAdapter(getActivity(), addressMainList, this);
        rvAddress.setAdapter(addressAdapter);

        btnAddAddress.setOnClickListener(this);
        btContinuePayment.setOnClickListener(this);
        rvAddress.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0)//check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 10 rows loaded, first visible position 4, 6 rows visible: 6 + 4
                        // = 10 >= 10, so the next page is asked for with offset 10 and limit 10,
                        // without the full-screen progress.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            getAddressList(LIMIT, totalItemCount, false);
                        }

                    }
                }
            }
        });
        // Falls back to an empty string when no email is stored; it goes into the billing model
        // and the WebEngage user.
        email = sharedpreferences.getString("emailKey", "");
        trackScreen(getString(R.string.billing_address_screen_name));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables both buttons before leaving the screen, so they are enabled again here
        // for the return.
        btContinuePayment.setEnabled(true);
        btContinuePayment.setClickable(true);

        btnAddAddress.setEnabled(true);
        btnAddAddress.setClickable(true);

        localStartTime = System.currentTimeMillis();
        // The list was emptied in onPause, so reloading from offset 0 does not duplicate rows.
        getAddressList(LIMIT, 0, true);
    }

    @Override
    public void onPause() {
        // The selection is cleared only when more than one address is listed; emptying the list
        // makes the next onResume rebuild it from the first page.
        if (addressMainList.size() > 1) {
            addressAdapter.setSelectedAddress(null);
        }
        addressMainList.clear();
        super.onPause();
    }

    /**
     * Sends one page request; the reply comes back through onAddressListFetched or an error
     * handler. When the network is missing or sending throws, loading is set back to true so a
     * later scroll can try again.
     */
    private void getAddressList(int limit, int offset, boolean showProgress) {
        try {
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                if (showProgress) {
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                }
                addressService.getAddressList(limit, offset);
            } else {
                loading = true;
            }
        } catch (Exception e) {
            loading = true;
        }
    }

    /**
     * Fills a BillingAddressModel from the given address, or leaves it empty when address is null
     * (adding a new address), stores isNew through setEdit, puts the model on the wizard data and
     * asks the host to show the billing step. Exceptions are printed and the navigation is
     * skipped.
     */
    public void navigateToBillingAddressFragment(Addresses address, boolean isNew) {
        try {
            if (mCallbacks != null) {
                BillingAddressModel billingAddressModel = new BillingAddressModel();
                if (address != null && addressAdapter != null) {
                    billingAddressModel.setAddress(address.getStreet1());
                    billingAddressModel.setAddresse(address.getAddressee());
                    billingAddressModel.setCity(address.getCity());
                    billingAddressModel.setState(address.getState());
                    billingAddressModel.setMobile(address.getPhone());
                    billingAddressModel.setId(address.getId());
                    billingAddressModel.setDefaultChecked(address.isIs_default_shipping());

                    billingAddressModel.setPincode(address.getPostalCode());
                    billingAddressModel.setAltMobile(address.getAlt_phone());
                    billingAddressModel.setAddressType(address.getAddress_type());
                }
                billingAddressModel.setEdit(isNew);
                // The billing model goes onto the shared wizard model before the callback so the
                // billing step can read it.
                model.setBillingAddressModel(billingAddressModel);
                mCallbacks.onFragmentSelected(TransactionWizardActivity.BILLING_FRAGMENT, model);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (
                id) {

            case R.id.btn_continue_payment:
                // The add button is turned off so both navigations cannot start together; the else
                // branch, onResume and the error handlers turn it back on.
                btnAddAddress.setEnabled(false);
                btnAddAddress.setClickable(false);

                // A selected address is required; without one the add button is freed again and a
                // toast asks the user to pick one.
                if (addressAdapter != null && addressAdapter.getSelectedAddress() != null) {
                    // Cart items and an attached activity must be present, since the address is
                    // written onto the cart and the activity's progress bar is shown.
                    if (mCallbacks != null && ObjectStoreUtil.getCartItems() != null && getActivity() != null) {
                        ((TransactionWizardActivity) getActivity()).showProgressBar();

                        BillingAddressModel billingModels = new BillingAddressModel();
                        Addresses address = addressAdapter.getSelectedAddress();
                        billingModels.setAddress(address.getStreet1());
                        billingModels.setFullName(address.getAddressee());

                        billingModels.setCity(address.getCity());
                        billingModels.setId(address.getId());
                        billingModels.setState(address.getState());
                        billingModels.setMobile(address.getPhone());
                        // The phone is written synchronously under "phone_paytm" with commit
                        // before moving on.
                        sharedpreferences.edit().putString("phone_paytm", address.getPhone()).commit();
                        billingModels.setPincode(address.getPostalCode());
                        billingModels.setEmail(email);
                        // An empty alternate phone is stored as null rather than an empty string.
                        if (TextUtils.isEmpty(address.getAlt_phone())) {
                            billingModels.setAltMobile(null);
                        } else {
                            billingModels.setAltMobile(address.getAlt_phone());
                        }

                        // The cart carries the chosen address into the payment step.
                        ObjectStoreUtil.getCartItems().setAddress(billingModels);

                        // webengage call
                        try {
                            // Analytics and storing the billing address in ObjectStoreUtil share
                            // this try, so a failure is printed and the step to payment still
                            // runs, although setBillingAddress is skipped when an earlier call
                            // throws.
                            measureBillingAddress(billingModels);
                            User user = WebEngage.get().user();
                            user.setPhoneNumber(address.getPhone());
                            user.setEmail(email);
                            String total = "";
                            if (!TextUtils.isEmpty(ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString())) {
                                total = ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString();
                            }
                            QGEventManager qgEventManager = new QGEventManager(getActivity());
                            qgEventManager.webEngageCheckOutStarted(billingModels, ObjectStoreUtil.getCartItems(), total);
                            ObjectStoreUtil.setBillingAddress(billingModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the first tap after a resume gets past this check, because the
                        // button is disabled right after and only onResume or an error handler
                        // enables it again.
                        if (btContinuePayment.isEnabled()) {
                            String total = "";
                            if (!TextUtils.isEmpty(ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString())) {
                                total = ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString();
                            }
                            BranchUniversalObject buo = new BranchUniversalObject()
                                    .setCanonicalIdentifier("shop")
                                    .setCanonicalUrl("https://www.shop.example")
                                    .setContentMetadata(new ContentMetadata()
                                            .addCustomMetadata("Initiate_Purchase", "Continue to payment button")
                                            .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                            .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                                    );
                            new BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
                                    .setDescription("CustomerContinue to payment button")
                                    .addCustomDataProperty("Initiate_Purchase", "Continue to payment button")
                                    .addCustomDataProperty("STATE", address.getState())
                                    .addCustomDataProperty("CITY", address.getCity())
                                    .addCustomDataProperty("PIN_CODE", address.getPostalCode())
                                    .setRevenue(Double.parseDouble(total))
                                    .addContentItems(buo)
                                    .logEvent(getActivity());
                            // The wizard model gets the same billing model that was put on the
                            // cart before the host switches to the payment step.
                            model.setBillingAddressModel(billingModels);
                            mCallbacks.onFragmentSelected(TransactionWizardActivity.PAYMENT_FRAGMENT, model);
                        }
                        btContinuePayment.setClickable(false);
                        btContinuePayment.setEnabled(false);
                    }

                } else {
                    btnAddAddress.setEnabled(true);
                    btnAddAddress.setClickable(true);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.select_address, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_add_address:
                // Continue is turned off so it cannot fire while the add-address step opens.
                btContinuePayment.setEnabled(false);
                btContinuePayment.setClickable(false);
                // Navigation runs only while the add button is still enabled; disabling it just
                // after means a second tap does nothing until it is enabled again.
                if (btnAddAddress.isEnabled()) {
                    navigateToBillingAddressFragment(null, false);
                }
                btnAddAddress.setEnabled(false);
                btnAddAddress.setClickable(false);
                break;

        }
    }


    @OnMessage
    void onNetworkError(NoNetworkError error) {
        // isAdded guards against a message that arrives after the fragment left its activity. The
        // buttons are enabled again so the user can retry, and a no-internet toast is shown.
        if (isAdded()) {
            btContinuePayment.setEnabled(true);
            btContinuePayment.setClickable(true);

            btnAddAddress.setEnabled(true);
            btnAddAddress.setClickable(true);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        // Same recovery as the network error, with a server-error toast instead.
        if (isAdded()) {
            btContinuePayment.setEnabled(true);
            btContinuePayment.setClickable(true);

            btnAddAddress.setEnabled(true);
            btnAddAddress.setClickable(true);
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    public void onError(BadRequestError error) {
        // A bad request hides the progress overlay and frees both buttons without telling the
        // user.
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            btContinuePayment.setEnabled(true);
            btContinuePayment.setClickable(true);

            btnAddAddress.setEnabled(true);
            btnAddAddress.setClickable(true);
        }
    }


    /**
     * Takes one page of results. A page shorter than LIMIT ends paging; 7 rows with LIMIT 10 set
     * loading to false. Rows are appended. An empty total list opens the billing step to add an
     * address, and a single row is checked. A freshly added address (newId) is checked once and
     * newId is reset to 0 so later loads fall back to the default one. Otherwise the default
     * shipping address is moved to the front.
     */
    @OnMessage
    public void onAddressListFetched(AddressList addressModel) {
        try {
            fullProgressLayout.setVisibility(View.INVISIBLE);
            if (addressModel.getResults() != null) {

                loading = true;

                if (addressModel.getResults().size() < LIMIT) {
                    loading = false;
                }

                addressMainList.addAll(addressModel.getResults());
                if (addressMainList.size() == 0) {
                    navigateToBillingAddressFragment(null, true);
                } else if (addressMainList.size() == 1) {
                    addressMainList.get(0).setChecked(true);
                }

                if (model.getNewId() != 0) {
                    for (Addresses address : addressMainList) {
                        if (address.getId() == model.getNewId()) {
                            address.setChecked(true);
                            break;
                        }
                    }
                    model.setNewId(0);
                } else {
                    for (Addresses address : addressMainList) {
                        if (address.isIs_default_shipping()) {
                            defaultAddress = address;
                            defaultAddress.setChecked(true);
                            // The break right after remove stops the for-each loop from going on
                            // over the changed list; the address is added back at index 0 below.
                            addressMainList.remove(address);
                            break;
                        }
                    }
                    if (defaultAddress != null) {
                        addressMainList.add(0, defaultAddress);
                    }
                }

                if (addressAdapter != null) {
                    addressAdapter.notifyDataSetChanged();
                }
                // getTime counts from the last onResume, so pages loaded by scrolling also report
                // the time since the resume.
                if (localStartTime > 0) {
                    if (getActivity() != null) {
                        measureTime("ShippingScreen", getTime(), "ShippingAddress", "shippingScreenApi");
                    }
                }
                tvNoAddress.setVisibility(View.GONE);
            } else {
                // A null result list ends paging.
                loading = false;
            }
        } catch (Exception e) {
            // Any failure while handling the reply hides the overlay and is only logged.
            fullProgressLayout.setVisibility(View.INVISIBLE);
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * @return the milliseconds elapsed since the screen was resumed
     */
    private long getTime() {
        return System.currentTimeMillis() - localStartTime;
    }

    /**
     * Only asks for confirmation; the delete request is sent by hitDeleteApi when the user answers
     * yes.
     */
    public void deleteAddress(final Addresses addresses) {
        showAlertDialog(addresses);
    }

    private void showAlertDialog(final Addresses addresses) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
            builder.setMessage(getResources().getString(R.string.sure_want_to_delete));
            builder.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            hitDeleteApi(addresses);
                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @OnMessage
    public void getDeletedResponse(String successTag) {
        // Drops the address remembered by hitDeleteApi, clears the selection if it was that
        // address, and auto-selects the only address left. When none are left, the billing step
        // opens so a new one can be added.
        fullProgressLayout.setVisibility(View.GONE);
        addressMainList.remove(deletedAddress);
        if (deletedAddress.equals(addressAdapter.getSelectedAddress())) {
            addressAdapter.setSelectedAddress(null);
        }

        // Reset so a later fetch finds the default again instead of adding back an object that may
        // have just been deleted.
        defaultAddress = null;
        if (addressMainList.size() == 1) {
            addressMainList.get(0).setChecked(true);
            addressAdapter.setSelectedAddress(addressMainList.get(0));
        }
        addressAdapter.notifyDataSetChanged();
        if (addressMainList.size() == 0) {
            navigateToBillingAddressFragment(null, true);
        }
    }

    private void hitDeleteApi(Addresses addresses) {
        // The overlay is shown before the network check; deletedAddress is recorded only when a
        // request is actually sent.
        fullProgressLayout.setVisibility(View.VISIBLE);
        fullProgressLayout.bringToFront();
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            deletedAddress = addresses;
            addressService.deleteAddress(addresses.getId());
        }
    }
}
