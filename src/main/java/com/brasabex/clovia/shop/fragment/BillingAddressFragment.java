/*
 * Drives the address step of a checkout wizard. The user fills or edits one address, which is
 * validated and then saved through an async service before the wizard moves on. newInstance stores
 * the wizard model in a static field. onCreate prepares the validator and reports each cart entry
 * as a checkout step. onCreateView binds the views, registers the pincode watcher and
 * phone/pincode rules, and injects the services. onActivityCreated prefills the form through
 * setDataFromEdit. Service replies arrive in the @OnMessage methods. A successful validate() runs
 * onValidationSucceeded, which posts or edits the address. addressAdded then hands the model to
 * the host activity as step 5.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.BillingAddressSingleListAdapter;
import com.brasabex.clovia.shop.adapter.SelectAddressAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.ISelectAddressType;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.model.request.SaveAddressRequest;
import com.brasabex.clovia.shop.model.response.AddressSave;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.State;
import com.brasabex.clovia.shop.model.response.StateData;
import com.brasabex.clovia.shop.services.AddressListService;
import com.brasabex.clovia.shop.services.AddressService;
import com.brasabex.clovia.shop.services.UserService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being a fragment, it receives clicks on the address-type field, state spinner
 * selections, the address type picked in the type dialog, and the validator's success or failure
 * callbacks.
 */
public class BillingAddressFragment extends BaseProductFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ISelectAddressType, Validator.ValidationListener {
    /**
     * Phone numbers starting with either of these prefixes are rejected by the mobile and
     * alternate-mobile rules, so "0987654321" and "+919876543210" both fail.
     */
    public static final String PHONE_CODE_1 = "0";
    public static final String PHONE_CODE_2 = "+91";
    /**
     * Name of the private preferences file opened in onCreateView; the entries actually read from
     * it use the literal keys "emailKey", "nameKey" and "phoneKey".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String firstName = "firstnameKey";
    public static final String lastName = "lastnameKey";
    public static final String Address = "addressKey";
    public static final String City = "cityKey";
    public static final String State = "stateKey";
    public static final String Postalcode = "postalKey";
    public static final String Phone = "phoneKey";
    /**
     * Static, so every instance shares the model last passed to newInstance; setDataFromEdit,
     * onValidationSucceeded and addressAdded all read it, so newInstance must run before the
     * fragment reaches onActivityCreated.
     */
    private static TransactionWizardDataModel model;
    public static String TAG = "BillingAddressFragment";
    SharedPreferences sharedpreferences;
    private EditText editAddressName;
    @InjectService
    public static AddressService addressService;
    @InjectService
    public static AddressListService postAddressService;
    /**
     * Form values copied out of the fields in onValidationSucceeded; email is read from
     * preferences in onActivityCreated and attached to the saved model.
     */
    private String add, city, state, pinCode, contact, firstName1, email;
    /**
     * Backing list of the single-address list view; every writer clears it first, so it holds at
     * most one address.
     */
    private ArrayList<BillingAddressModel> billingAddressModels = new ArrayList<>();
    Button b1;
    @InjectService
    public static UserService userService;
    private TextView tvAddressType;
    private CheckBox cbDefault;
    private BillingAddressSingleListAdapter adapter;
    /**
     * Choices shown in the address-type dialog; setDataFromEdit fills it and always ends it with
     * "Create New".
     */
    private ArrayList<String> addressTypeList = new ArrayList<>();
    private boolean isEditable;
    private String accessToken;
    private MaterialDialog billingDialog;
    private NetworkManager networkManager;
    /**
     * Holds the type picked in the dialog via setSelectedAddressType; onValidationSucceeded may
     * replace it with a typed custom name before it is sent.
     */
    private String addressType;
    private EditText edtAlternateContact;
    private Spinner spinState;
    private View line;

    @NotEmpty
    private EditText editTxtAddress;
    @NotEmpty
    private EditText editTxtPinCode;
    @NotEmpty
    private EditText editTxtFullName;
    @NotEmpty
    private EditText editTxtLastName;
    @NotEmpty
    private EditText editTxtContact;
    @NotEmpty
    private EditText editTxtCity;
    @NotEmpty
    private EditText editTxtState;
    @NotEmpty
    private EditText editTxtLandmark;

    private Button buttonNext;
    private Button buttonUpdateAddress;
    private RelativeLayout fullProgressLayout;
    private TextView txtAddress, txtLandmark, txtPhone, txtLastName, txtMobile, txtPincode, txtFirstName, txtCity, txtState, txtAddress1, txtEmail, txtName;
    private LinearLayout txtBillingAddressLayout, billingAddressFormLayout;
    private ListView listView;
    private Validator validator;
    private IFragmentCallbacks mCallbacks;
    /**
     * Zero until a save request is sent; addressAdded reports timing only when it is positive.
     */
    private long localStartTime = 0;
    /**
     * Set just before the pincode field is filled from code, so the watcher skips the city/state
     * lookup for that one change.
     */
    private boolean skipPincodeSearch = false;
    private FloatingActionButton bt_float_wave_color;

    /**
     * The model goes into the static field rather than into fragment arguments, so the returned
     * fragment itself carries no state.
     */
    public static BillingAddressFragment newInstance(TransactionWizardDataModel tnxModel) {
        BillingAddressFragment fragment = new BillingAddressFragment();
        model = tnxModel;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The validator must exist before onCreateView, which adds rules to it with validator.put.
        validator = new Validator(this);
        validator.setValidationListener(this);
        ThemeManager.init(getActivity(), 1, 0, null);

        // Each stored cart entry is copied into CartItem fields, added to the list and passed to
        // measureCheckoutStep.
        List<CartItem> cartItems = new CartItems().getCartItems();
        CartItem item = new CartItem();
        int size = ObjectStoreUtil.getCartModel().size();
        for (int i = 0; i < size; i++) {
            MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
            item.setName(mainCardModel.getHeaderTitle());
            item.setOfferMessage(mainCardModel.getOfferMessage());
            item.setStock(mainCardModel.isStock());
            item.setPrice(mainCardModel.getPrice1());
            item.setSku(mainCardModel.getSku());
            item.setSlug(mainCardModel.getId());
            item.setMessage(mainCardModel.getMessage());
            item.setQuantityValue(mainCardModel.getQuantityValue());
            item.setProductType(mainCardModel.getProductTypeValue());
            cartItems.add(item);
            measureCheckoutStep(item);
        }
        // Created here so that setDataFromEdit and onValidationSucceeded can check connectivity;
        // both treat a null manager as offline and do nothing.
        networkManager = new NetworkManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume re-enables the next button with its active color; onValidationFailed
        // restores the same state.
        buttonNext.setClickable(true);
        buttonNext.setEnabled(true);
        buttonNext.setBackgroundColor(Color.parseColor("#ec5685"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing_address, container, false);
        fullProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        billingAddressFormLayout = (LinearLayout) view.findViewById(R.id.billing_address_form);
        txtBillingAddressLayout = (LinearLayout) view.findViewById(R.id.txt_billing_address_layout);
        tvAddressType = view.findViewById(R.id.etxt_address_type);
        cbDefault = view.findViewById(R.id.cb_default);
        bt_float_wave_color = view.findViewById(R.id.button_bt_float_wave_color);

        // The floating button delegates to updateAddress(true), the same call made when a fetched
        // address has no first name.
        bt_float_wave_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAddress(true);
            }
        });

        buttonNext = (Button) view.findViewById(R.id.btn_next);
        buttonNext.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        // The next button shares the click listener defined below, which runs validation unless a
        // request is already in progress.
        buttonNext.setOnClickListener(listener);
        buttonUpdateAddress = (Button) view.findViewById(R.id.btn_add_address);
        buttonUpdateAddress.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        buttonUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        buttonUpdateAddress.setEnabled(false);

        // Only applies fonts to the three step labels of the wizard header layout.
        View headerView = View.inflate(getActivity(), R.layout.transaction_wizard_list_header, null);
        TextView txtDeliveryAddress = (TextView) headerView.findViewById(R.id.txt_billing_address);
        txtDeliveryAddress.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        TextView txtPayment = (TextView) headerView.findViewById(R.id.txt_payment);
        txtPayment.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        TextView txtConfirm = (TextView) headerView.findViewById(R.id.txt_confirm);
        txtConfirm.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));

        txtAddress = (TextView) view.findViewById(R.id.txt_address);
        txtPhone = (TextView) view.findViewById(R.id.txt_phone);
        txtFirstName = (TextView) view.findViewById(R.id.txt_firstname);
        txtLastName = (TextView) view.findViewById(R.id.txt_lastname);
        txtMobile = (TextView) view.findViewById(R.id.txt_mobile);
        txtCity = (TextView) view.findViewById(R.id.txt_city);
        txtLandmark = (TextView) view.findViewById(R.id.txt_landmark);
        txtPincode = (TextView) view.findViewById(R.id.txt_pincode);
        txtState = (TextView) view.findViewById(R.id.txt_state);
        txtEmail = (TextView) view.findViewById(R.id.txt_email);

        editAddressName = view.findViewById(R.id.etxt_address_name);
        editTxtFullName = (EditText) view.findViewById(R.id.etxt_first_name);
        editTxtLastName = (EditText) view.findViewById(R.id.etxt_last_name);
        editTxtAddress = (EditText) view.findViewById(R.id.etxt_address);

        editTxtPinCode = (EditText) view.findViewById(R.id.etxt_postal_code);

        // Watches the pincode field; only afterTextChanged does any work.
        editTxtPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full 6-digit pincode triggers the city/state lookup
                if (s != null && s.toString() != null && s.toString().length() == 6 && !skipPincodeSearch) {
                    // The lookup result arrives in onBillingAddressModelFetched(State), or in
                    // onError on a bad request; the progress overlay covers the form until one of
                    // them hides it.
                    addressService.getCityStateAsyncWithCache(editTxtPinCode.getText().toString(), accessToken);
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                }
                // Reset after every change, so only the first edit after the flag is set is
                // skipped. For example, setDataFromEdit sets it, fills "560001", the watcher skips
                // the lookup and clears the flag, and a later typed pincode triggers a lookup
                // again.
                skipPincodeSearch = false;
            }
        });

        editTxtContact = (EditText) view.findViewById(R.id.etxt_mobile);
        edtAlternateContact = (EditText) view.findViewById(R.id.etxt_alternate_mobile);
        editTxtCity = (EditText) view.findViewById(R.id.etxt_city);
        editTxtState = (EditText) view.findViewById(R.id.etxt_state);
        spinState = view.findViewById(R.id.spin_state);
        line = view.findViewById(R.id.line_new);
        editTxtLandmark = (EditText) view.findViewById(R.id.etxt_landmark);
        spinState.setOnItemSelectedListener(this);
        listView = (ListView) view.findViewById(R.id.listview_billing_address);

        tvAddressType.setOnClickListener(this);

        // Mobile rule: an empty value passes here because @NotEmpty already reports it; otherwise
        // the number must not start with "0" or "+91" and must be exactly 10 characters.
        // "9876543210" passes, "09876543210" fails on the prefix, "987654321" fails on length.
        validator.put(editTxtContact, new QuickRule<EditText>() {
            @Override
            public boolean isValid(EditText view) {

                String text = view.getText().toString().trim();
                if (text.equals("")) {
                    return true;
                }
                boolean valid = true;

                if (text.startsWith(PHONE_CODE_1) || text.startsWith(PHONE_CODE_2)) {
                    valid = false;
                } else if (text.length() != 10) {
                    valid = false;
                }

                return valid;
            }

            @Override
            public String getMessage(Context context) {
                return getResources().getString(R.string.spouse_phone_validation);
            }
        });


        // Same rule for the alternate number; this field has no @NotEmpty, so leaving it blank is
        // allowed.
        validator.put(edtAlternateContact, new QuickRule<EditText>() {
            @Override
            public boolean isValid(EditText editText) {
                String text = editText.getText().toString().trim();

                if (text.equals("")) {
                    return true;
                }

                boolean valid = true;

                if (text.startsWith(PHONE_CODE_1) || text.startsWith(PHONE_CODE_2)) {
                    valid = false;
                } else if (text.length() != 10) {
                    valid = false;
                }

                return valid;
            }

            @Override
            public String getMessage(Context context) {
                return getResources().getString(R.string.spouse_phone_validation);
            }
        });
        // Pincode rule: a non-empty value must be exactly 6 characters; only the length is
        // checked, not whether they are digits.
        validator.put(editTxtPinCode, new QuickRule<EditText>() {
            @Override
            public boolean isValid(EditText editText) {
                String text = editText.getText().toString().trim();
                if (text.equals("")) {
                    return true;
                }
                boolean valid = true;
                if (text.length() != 6) {
                    valid = false;
                }

                return valid;

            }

            @Override
            public String getMessage(Context context) {
                return getResources().getString(R.string.spouse_pincode_validation);
            }
        });

        // Opened here, before onActivityCreated and the address reply handler read email, name and
        // phone from it.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Injection comes last, after all views exist, because service replies touch those views.
        AsyncService.inject(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps the same list object that is cleared below and refilled later, so
        // notifyDataSetChanged is enough to refresh it.
        adapter = new BillingAddressSingleListAdapter(getActivity(), billingAddressModels);
        listView.setAdapter(adapter);
        billingAddressModels.clear();
        email = sharedpreferences.getString("emailKey", "");
        // Email is read first because one branch of setDataFromEdit queries the user service with
        // it.
        setDataFromEdit();
    }

    /**
     * Chooses among three cases from the model. For an edit with a saved address, it fills the
     * form and lists that address's type. For a new address, it lists only the default types. For
     * an edit without an address text, it fetches the user's details when online. Any exception,
     * such as a null address model or type, is printed and swallowed, which can leave the type
     * list partly filled or empty.
     */
    private void setDataFromEdit() {
        try {
            if ((!TextUtils.isEmpty(model.getBillingAddressModel().getAddress())) && (model.getBillingAddressModel().isEdit())) {
                BillingAddressModel billingAddressModel = model.getBillingAddressModel();

                editTxtFullName.setText(billingAddressModel.getAddresse());
                editTxtAddress.setText(billingAddressModel.getAddress());
                editTxtContact.setText(billingAddressModel.getMobile());
                editTxtCity.setText(billingAddressModel.getCity());
                editTxtState.setText(billingAddressModel.getState());
                // The flag must be set before the pincode is filled, or the watcher would start a
                // city/state lookup for the saved address.
                skipPincodeSearch = true;
                editTxtCity.setEnabled(false);
                editTxtPinCode.setText(billingAddressModel.getPincode());
                edtAlternateContact.setText(billingAddressModel.getAltMobile());
                cbDefault.setChecked(billingAddressModel.isDefaultChecked());
                // Resulting order is Home, Work, the saved custom type if any, and Create New; a
                // saved type "Office" gives [Home, Work, Office, Create New], while "home" adds
                // nothing extra because the comparison ignores case.
                addressTypeList.add("Home");
                addressTypeList.add("Work");
                if (!billingAddressModel.getAddressType().equalsIgnoreCase("Home") && !billingAddressModel.getAddressType().equalsIgnoreCase("Work")) {
                    addressTypeList.add(billingAddressModel.getAddressType());
                }
                addressTypeList.add("Create New");
                if (!TextUtils.isEmpty(billingAddressModel.getAddressType())) {
                    tvAddressType.setText(billingAddressModel.getAddressType());
                }

            } else if (!model.getBillingAddressModel().isEdit()) {
                addressTypeList.add("Home");
                addressTypeList.add("Work");
                addressTypeList.add("Create New");
            } else {
                // When offline, nothing is fetched and the type list stays empty, so the type
                // dialog shows no choices.
                if (networkManager != null) {
                    if (networkManager.isNetworkAvaialble()) {
                        fullProgressLayout.setVisibility(View.VISIBLE);
                        fullProgressLayout.bringToFront();
                        // The progress overlay stays visible until a reply handler hides it.
                        userService.getOffersAsyncWithCache(email);
                        addressTypeList.add("Home");
                        addressTypeList.add("Work");
                        addressTypeList.add("Create New");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError e) {
        // Toasts only while attached; a failure while showing one is printed instead of crashing
        // the reply handler.
        if (isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        if (isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @OnMessage
    public void onError(BadRequestError e) {
        if (isAdded()) {
            // A bad request only hides the progress overlay; the form keeps whatever values it
            // had.
            fullProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty city locks the city field. A non-empty state fills both fields and hides the
     * spinner. An empty state clears the state field, keeps the returned city and offers the
     * state spinner instead.
     */
    @OnMessage
    public void onBillingAddressModelFetched(State state) {
        if (state.getCity() != null && !state.getCity().equals("")) {
            editTxtCity.setEnabled(false);
        } else {
            editTxtCity.setEnabled(true);
        }
        if (state.getState() != null && !state.getState().equals("")) {
            editTxtCity.setEnabled(false);
            editTxtState.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            spinState.setVisibility(View.GONE);
            editTxtState.setEnabled(false);
            editTxtCity.setText(state.getCity());
            editTxtState.setText(state.getState());
        } else {
            // Pincode is re-enabled so the user can retype it; the state must then be picked from
            // the spinner built by showSpinner.
            editTxtState.setEnabled(false);
            editTxtPinCode.setEnabled(true);
            editTxtState.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            spinState.setVisibility(View.VISIBLE);
            editTxtState.setText("");
            editTxtCity.setText(state.getCity());
            showSpinner(state);
        }
        // Hides the overlay after either branch has updated the fields.
        fullProgressLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the state spinner with a placeholder at position 0, which onValidationSucceeded
     * treats as no choice. With state_data [A, B], the items are ["SELECT STATE", A, B], and
     * picking A gives position 1. A null state_data list makes the for-each throw.
     */
    private void showSpinner(State state) {
        List<StateData> stateDataList = state.getState_data();
        ArrayList<String> stateList = new ArrayList<>();
        stateList.add("SELECT STATE");
        for (StateData stateData : stateDataList) {
            stateList.add(stateData.getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stateList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinState.setAdapter(dataAdapter);
    }

    /**
     * If the fetched address has a first name, the form is filled from it and it becomes the
     * single list entry. Otherwise, the saved name and phone prefill the form and
     * updateAddress(true) runs. Setting the pincode here does not set skipPincodeSearch, so a
     * 6-character pincode also starts a city/state lookup.
     */
    @OnMessage
    public void onBillingAddressModelFetched(final BillingAddressModel billingAddressModel) {
        if (isAdded()) {
            if (billingAddressModel.getFirstName() != null) {
                billingAddressModels.clear();

                editTxtFullName.setText(billingAddressModel.getFullName());
                editTxtAddress.setText(billingAddressModel.getAddress());
                editTxtPinCode.setText(String.valueOf(billingAddressModel.getPincode()));
                editTxtContact.setText(billingAddressModel.getMobile());
                editTxtCity.setText(billingAddressModel.getCity());
                editTxtState.setText(billingAddressModel.getState());

                if (!TextUtils.isEmpty(billingAddressModel.getAltMobile())) {
                    edtAlternateContact.setText(billingAddressModel.getAltMobile());
                }

                billingAddressModels.add(billingAddressModel);
                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty((sharedpreferences.getString("nameKey", "")))) {
                    editTxtFullName.setText(sharedpreferences.getString("nameKey", ""));
                }
                editTxtContact.setText(sharedpreferences.getString("phoneKey", ""));
                updateAddress(true);
            }
            fullProgressLayout.setVisibility(View.GONE);

        }
    }


    /**
     * The host must implement IFragmentCallbacks; addressAdded uses it to move the wizard on, and
     * any other host fails here at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs only after every field rule passes. It reads the fields, resolves the state and address
     * type, fills the summary text views, replaces the list entry and sends the save request. Each
     * early return shows a message and sends nothing, leaving the overlay hidden.
     */
    @Override
    public void onValidationSucceeded() {
        if (getActivity() != null && isAdded()) {
            firstName1 = editTxtFullName.getText().toString().trim();
            add = editTxtAddress.getText().toString().trim();
            pinCode = editTxtPinCode.getText().toString().trim();
            contact = editTxtContact.getText().toString().trim();
            city = editTxtCity.getText().toString().trim();

            // The text field wins when the lookup filled it; otherwise a spinner position above 0
            // supplies the state, and the placeholder at 0 stops the save.
            if (editTxtState.getText().toString().trim() != null && !editTxtState.getText().toString().trim().equalsIgnoreCase("")) {
                state = editTxtState.getText().toString().trim();
            } else {
                if (spinState.getSelectedItemPosition() > 0) {
                    state = spinState.getSelectedItem().toString();
                } else {
                    Toast.makeText(getActivity(), "Please select state", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (TextUtils.isEmpty(tvAddressType.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Please select address type.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // For "Create New", a visible name field must hold the custom name that becomes
                // the type; if the field is hidden, addressType keeps the value set by the dialog.
                if (tvAddressType.getText().toString().trim().equalsIgnoreCase("Create New")) {
                    if (editAddressName.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(editAddressName.getText().toString().trim())) {
                            editAddressName.setError(getResources().getString(R.string.enter_address_name));
                            return;
                        }
                        addressType = editAddressName.getText().toString().trim();
                    }

                } else {
                    // Any other shown type, such as "Home", is sent as it reads.
                    addressType = tvAddressType.getText().toString().trim();
                }
            }

            txtFirstName.setText(firstName1);
            txtAddress.setText(add);
            txtPincode.setText(pinCode);
            txtCity.setText(city);
            txtState.setText(state);
            txtMobile.setText(contact);
            BillingAddressModel billingAddressModel = new BillingAddressModel();
            billingAddressModel.setAddress(add);
            billingAddressModel.setFullName(firstName1);
            billingAddressModel.setCity(city);
            billingAddressModel.setState(state);
            billingAddressModel.setMobile(contact);
            billingAddressModel.setPincode(pinCode.toString());
            billingAddressModel.setEmail(email);

            String altContact1 = edtAlternateContact.getText().toString().trim();
            // An alternate number of 0 or 1 characters is stored as empty; one longer than 10
            // stops the save with a field error.
            if (altContact1 != null && altContact1.length() > 1) {

                if (altContact1.length() > 10) {
                    edtAlternateContact.setError(getResources().getString(R.string.spouse_phone_validation));
                    return;
                }
                billingAddressModel.setAltMobile(edtAlternateContact.getText().toString());
            } else {
                billingAddressModel.setAltMobile("");
            }

            // The list view now shows just the address being saved.
            billingAddressModels.clear();
            billingAddressModels.add(billingAddressModel);
            adapter.notifyDataSetChanged();
            // When offline or without a network manager, the form is left as is and no request or
            // message follows.
            if (networkManager != null) {
                if (networkManager.isNetworkAvaialble()) {
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    final SaveAddressRequest saveAddressRequest = new SaveAddressRequest();

                    saveAddressRequest.setAddressee(firstName1);
                    saveAddressRequest.setAddressType(addressType);
                    saveAddressRequest.setCity(city);
                    saveAddressRequest.setPhone(contact);
                    saveAddressRequest.setState(state);

                    saveAddressRequest.setPostalCode(pinCode.toString());
                    saveAddressRequest.setStreet1(add);

                    String altContact = edtAlternateContact.getText().toString().trim();

                    if (altContact != null && altContact.length() > 1) {
                        saveAddressRequest.setAltPhone(edtAlternateContact.getText().toString());
                    } else {
                        saveAddressRequest.setAltPhone("");
                    }
                    // The default checkbox decides the default-shipping flag and, in addressAdded,
                    // whether the new id is stored.
                    saveAddressRequest.setIs_default_shipping(cbDefault.isChecked());

                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    // Start time for the duration that addressAdded reports through measureTime.
                    localStartTime = System.currentTimeMillis();
                    // A new address is posted when the model is not in edit mode, or when it is
                    // but has no address text. Only an edit of an existing address calls
                    // editSaveAddress with its id.
                    if (!model.getBillingAddressModel().isEdit()) {
                        postAddressService.postAddress(saveAddressRequest);
                    } else if (TextUtils.isEmpty(model.getBillingAddressModel().getAddress())) {
                        postAddressService.postAddress(saveAddressRequest);
                    } else {
                        postAddressService.editSaveAddress(model.getBillingAddressModel().getId(), saveAddressRequest);
                    }
                }
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // The next button is re-enabled so the user can correct the fields and try again.
        buttonNext.setEnabled(true);
        buttonNext.setClickable(true);
        buttonNext.setBackgroundColor(Color.parseColor("#ec5685"));
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnMessage
    public void addressAdded(AddressSave addressSave) {
        if (localStartTime > 0 && getActivity() != null) {
            measureTime("AddressAddScreen", getTime(), "AddressAdd", "addressAddScreenApi");
        }
        fullProgressLayout.setVisibility(View.GONE);
        if (addressSave != null) {
            if (!cbDefault.isChecked()) {
                model.setNewId(addressSave.getId());
            }
            mCallbacks.onFragmentSelected(5, model);
        }
    }

    /**
     * Milliseconds elapsed since the save request.
     */
    private long getTime() {
        return System.currentTimeMillis() - localStartTime;
    }

    /**
     * While the progress overlay is visible, a click validates only if it came from the
     * add-address button, so repeated taps on next during a save do not send a second request.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (fullProgressLayout.getVisibility() != View.VISIBLE) {
                validator.validate();
            } else {
                if (v.getId() == R.id.btn_add_address) {
                    validator.validate();
                }
            }
        }
    };

    protected void updateAddress(boolean updateDetails) {
    }

    @Override
    public void onClick(View v) {
        // Only the address-type field is routed here; it opens the type picker dialog.
        if (v.getId() == R.id.etxt_address_type) {
            showDialog();
        }
    }

    /**
     * The list adapter reports each pick to setSelectedAddressType through this fragment. OK
     * applies it to the field, and Cancel closes without touching the field, although addressType
     * already holds the last pick.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_address_type, null);
        RecyclerView rvAddressType = view.findViewById(R.id.rv_address_type);
        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAddressType(dialog);
            }
        });

        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rvAddressType.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAddressType.setAdapter(new SelectAddressAdapter(getActivity(), addressTypeList, this));
        dialog.setCanceledOnTouchOutside(false);
        // The window feature has to be requested before setContentView, as Android rejects it once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Requires a pick. Picking "Create New" reveals the custom name field, and any other pick
     * hides it. Without a context, the dialog still closes but the field keeps its old text.
     */
    private void setAddressType(Dialog dialog) {
        if (!TextUtils.isEmpty(addressType)) {

            if (getContext() != null) {
                tvAddressType.setText(addressType);
                tvAddressType.setTextColor(getContext().getResources().getColor(R.color.black));
                if (addressType.equalsIgnoreCase("Create New")) {
                    editAddressName.setVisibility(View.VISIBLE);

                } else {
                    editAddressName.setVisibility(View.GONE);
                }
            }
            dialog.dismiss();
        } else {
            Toast.makeText(getActivity(), "Please select address type.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setSelectedAddressType(String addressType) {
        this.addressType = addressType;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The chosen state is read later from the spinner's selected item in
        // onValidationSucceeded, not stored here.
        spinState.setSelection(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
