/*
 * Collects a delivery address, validates it, and submits it either as a new address or as an edit
 * of one passed in through the intent. Typing a six-digit pin code starts an asynchronous
 * city/state lookup. Its State reply arrives in onBillingAddressModelFetched, which fills and
 * locks the city and then either shows the looked-up state or a spinner of states to pick from.
 * The save button runs the Saripaar validator. On success, onValidationSucceeded builds a
 * SaveAddressRequest, shows the progress overlay and calls the address list service, and the
 * AddressSave reply in addressAdded hides the overlay and closes the screen. Both services are
 * static fields filled by AsyncService.inject, so that call must run before any listener uses
 * them.
 */
package com.brasabex.clovia.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.SelectAddressAdapter;
import com.brasabex.clovia.shop.interfac.ISelectAddressType;
import com.brasabex.clovia.shop.model.request.SaveAddressRequest;
import com.brasabex.clovia.shop.model.response.AddressSave;
import com.brasabex.clovia.shop.model.response.Addresses;
import com.brasabex.clovia.shop.model.response.State;
import com.brasabex.clovia.shop.model.response.StateData;
import com.brasabex.clovia.shop.services.AddressListService;
import com.brasabex.clovia.shop.services.AddressService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, spinner, address-type and validation listener, so the callbacks below are
 * invoked by the views, SelectAddressAdapter and the Validator rather than called directly.
 */
public class EditAddressActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ISelectAddressType, Validator.ValidationListener {
    /**
     * Phone rules reject numbers starting with either prefix, so only bare ten-character numbers
     * pass: "09876543210" and "+919876543210" fail on the prefix, while "9876543210" passes.
     */
    public static final String PHONE_CODE_1 = "0";
    public static final String PHONE_CODE_2 = "+91";
    /**
     * Static, so the instance assigned in EditAddressActivityInjector.inject is shared by every
     * instance of this activity; used here for the pin code lookup.
     */
    @InjectService
    public static AddressService addressService;
    /**
     * Used for saving: postAddress for new addresses and editSaveAddress for edits.
     */
    @InjectService
    public static AddressListService postAddressService;

    private Validator validator;
    Toolbar toolbar;
    private RelativeLayout fullProgressLayout;
    @NotEmpty
    private EditText editTxtFullName;
    @NotEmpty
    private EditText editTxtAddress;
    @NotEmpty
    private EditText editTxtContact;
    @NotEmpty
    private EditText editTxtPinCode;
    @NotEmpty
    private EditText editTxtCity;
    @NotEmpty
    private EditText editTxtState;
    private EditText edtAlternateContact;
    private Spinner spinState;
    private View line;
    /**
     * Sent along with the pin code lookup.
     */
    private String accessToken;
    private Button btSaveAddress;
    private EditText editAddressName;
    private TextView tvAddressType;
    /**
     * Options shown in the address type dialog, filled in onCreate for a new address or in
     * setUpEditUi for an edit, with "Create New" as the last entry.
     */
    private ArrayList<String> addressTypeList = new ArrayList<>();
    /**
     * First holds the choice reported by the dialog adapter, then is overwritten in
     * onValidationSucceeded with the value actually sent, which is the typed name when "Create
     * New" is chosen.
     */
    private String addressType;
    /**
     * Decides between postAddress and editSaveAddress on save.
     */
    private boolean isEdit;
    /**
     * Source of the pre-filled fields and of the id passed to editSaveAddress.
     */
    private Addresses editaddresses;
    private CheckBox cbDefault;
    private NetworkManager networkManager;
    /**
     * Set when the pin code is filled in code so that the watcher skips one lookup.
     */
    private boolean skipPincodeSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the static services before any listener below can call them.
        AsyncService.inject(this);

        networkManager = new NetworkManager(this);
        validator = new Validator(this);
        // Results arrive in onValidationSucceeded or onValidationFailed.
        validator.setValidationListener(this);
        setContentView(R.layout.activity_edit_address);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        enableToolBarLogo();
        fullProgressLayout = (RelativeLayout) findViewById(R.id.progress_container);
        editAddressName = (EditText) findViewById(R.id.etxt_address_name);
        editTxtFullName = (EditText) findViewById(R.id.etxt_first_name);
        editTxtAddress = (EditText) findViewById(R.id.etxt_address);
        editTxtPinCode = (EditText) findViewById(R.id.etxt_postal_code);
        editTxtContact = (EditText) findViewById(R.id.etxt_mobile);
        edtAlternateContact = (EditText) findViewById(R.id.etxt_alternate_mobile);
        editTxtCity = (EditText) findViewById(R.id.etxt_city);
        editTxtState = (EditText) findViewById(R.id.etxt_state);
        spinState = (Spinner) findViewById(R.id.spin_state);
        line = findViewById(R.id.line_new);

        spinState.setOnItemSelectedListener(this);
        btSaveAddress = ((Button) findViewById(R.id.bt_save_address));
        tvAddressType = ((TextView) findViewById(R.id.etxt_address_type));
        tvAddressType.setOnClickListener(this);
        btSaveAddress.setOnClickListener(this);
        editTxtPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A complete pin code triggers a city/state lookup, unless the text was set programmatically
                if (editable != null && editable.toString() != null
                        && editable.toString().length() == 6 && !skipPincodeSearch) {
                    // Typing the sixth digit of "110001" triggers this call, while five digits do
                    // nothing. The overlay shown here stays up until the State reply hides it.
                    addressService.getCityStateAsyncWithCache(editTxtPinCode.getText().toString(), accessToken);
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                }
                // Reset after every change, so the flag set in setUpEditUi skips exactly one text
                // change.
                skipPincodeSearch = false;
            }
        });

        editTxtPinCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        // A blank value returns true here because @NotEmpty already reports blanks. Otherwise the
        // trimmed text must be exactly ten characters and must not start with "0" or "+91"; only
        // the length is checked, not that every character is a digit.
        validator.put(editTxtContact, new QuickRule<EditText>() {

            @Override
            public String getMessage(Context context) {
                return getResources().getString(R.string.spouse_phone_validation);
            }

            @Override
            public boolean isValid(EditText editText) {
                String str = editText.getText().toString().trim();
                if (str.equals("")) {
                    return true;
                }
                if (str.startsWith(PHONE_CODE_1) || str.startsWith(PHONE_CODE_2) || str.length() != 10) {
                    return false;
                }
                return true;
            }
        });

        // Same rule for the alternate number; a blank value passes because this field has no
        // @NotEmpty.
        validator.put(edtAlternateContact, new QuickRule<EditText>() {

            @Override
            public String getMessage(Context context) {
                return getResources().getString(R.string.spouse_phone_validation);
            }

            @Override
            public boolean isValid(EditText editText) {
                String str = editText.getText().toString().trim();
                if (str.equals("")) {
                    return true;
                }
                if (str.startsWith(PHONE_CODE_1) || str.startsWith(PHONE_CODE_2) || str.length() != 10) {
                    return false;
                }
                return true;
            }
        });

        // Only the length is checked: "56001" fails and "560001" passes.
        validator.put(editTxtPinCode, new QuickRule<EditText>() {

            @Override
            public String getMessage(Context context) {
                return getResources().getString(R.string.spouse_pincode_validation);
            }

            @Override
            public boolean isValid(EditText editText) {
                String str = editText.getText().toString().trim();
                if (str.equals("")) {
                    return true;
                }
                if (str.length() != 6) {
                    return false;
                }
                return true;
            }
        });
        // Edit mode pre-fills from the parcelable "editAddress"; otherwise the dialog offers the
        // three fixed types.
        if (getIntent() != null) {
            isEdit = getIntent().getBooleanExtra("isEditAddress", false);
            if (isEdit) {
                editaddresses = getIntent().getParcelableExtra("editAddress");
                setUpEditUi(editaddresses);
            } else {
                addressTypeList.add("Home");
                addressTypeList.add("Work");
                addressTypeList.add("Create New");
            }
        }

    }

    /**
     * Receives the pin code lookup result on the main thread through the injector's handler. A
     * non-empty state locks the city and state text fields and hides the spinner. An empty state
     * clears the state text, so onValidationSucceeded falls back to the spinner, which is filled
     * from the reply's state list.
     */
    @OnMessage
    public void onBillingAddressModelFetched(State state) {
        fullProgressLayout.setVisibility(View.GONE);
        // The city stays editable only when no city comes back, but if a state comes back the city
        // is locked below even when it is empty.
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
            editTxtState.setEnabled(false);
            editTxtState.setVisibility(View.GONE);
            editTxtState.setText("");
            line.setVisibility(View.VISIBLE);
            spinState.setVisibility(View.VISIBLE);
            editTxtCity.setText(state.getCity());
            showSpinner(state);


        }
    }

    /**
     * Position 0 holds the "SELECT STATE" placeholder, so real states start at 1, and
     * onValidationSucceeded treats a position <= 0 as no choice. With a null state list the
     * spinner keeps its previous adapter.
     */
    private void showSpinner(State state) {
        List<StateData> stateDataList = state.getState_data();
        List<String> stateNames = new ArrayList<>();
        stateNames.add("SELECT STATE");
        if (stateDataList != null) {
            for (StateData statedata : stateDataList) {
                stateNames.add(statedata.getName());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateNames);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinState.setAdapter(dataAdapter);
        }
    }

    /**
     * Pre-fills the form from the address being edited. Any exception is printed and stops the
     * steps after it, leaving later fields and types unset.
     */
    private void setUpEditUi(Addresses editaddresses) {
        try {
            editTxtFullName.setText(editaddresses.getAddressee());
            editTxtAddress.setText(editaddresses.getStreet1());
            editTxtContact.setText(editaddresses.getPhone());
            editTxtCity.setText(editaddresses.getCity());
            // Set before the pin code text below, so that setText does not start a lookup.
            skipPincodeSearch = true;
            editTxtCity.setEnabled(false);
            editTxtState.setText(editaddresses.getState());
            editTxtPinCode.setText(editaddresses.getPostalCode());
            edtAlternateContact.setText(editaddresses.getAlt_phone());
            addressTypeList.add("Home");
            addressTypeList.add("Work");
            // The comparison ignores case. A custom type such as "Office2" becomes its own option,
            // giving Home, Work, Office2, Create New.
            if (!editaddresses.getAddress_type().equalsIgnoreCase("Home") && !editaddresses.getAddress_type().equalsIgnoreCase("Work")) {
                addressTypeList.add(editaddresses.getAddress_type());
            }
            addressTypeList.add("Create New");
            if (!TextUtils.isEmpty(editaddresses.getAddress_type())) {
                tvAddressType.setText(editaddresses.getAddress_type());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the title with a logo that Glide loads at high priority from the URL stored in
     * preferences. It then animates the toolbar translation back to 0 over 300 ms and shows the
     * action bar when the animation ends.
     */
    public void enableToolBarLogo() {
        MySharedPrefrence myPrefs = new MySharedPrefrence();
        String imageUrl = myPrefs.getCloviaAppUrl(this);

        ImageView cloviaLogoImageView = (ImageView) toolbar.findViewById(R.id.clovia_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        cloviaLogoImageView.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(imageUrl).into(cloviaLogoImageView);
        if (toolbar != null) {
            toolbar.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                }
            }).setInterpolator(new DecelerateInterpolator(2)).start();
        }
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Switches the action bar from the logo to a text title.
     */
    public void displayToolBarTitle(String title) {
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Only the home/up arrow acts, by closing the screen; true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }


    /**
     * The address type label opens the picker dialog, and the save button starts validation, whose
     * result decides whether anything is sent.
     */
    @Override
    public void onClick(View clicked_view) {
        switch (clicked_view.getId()) {
            case R.id.etxt_address_type:
                showDialog();
                break;
            case R.id.bt_save_address:
                validator.validate();
                break;
        }
    }

    /**
     * Lists addressTypeList through SelectAddressAdapter, which reports taps through
     * setSelectedAddressType. OK applies the choice, Cancel only closes, and outside taps do not
     * close the dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_address_type, null);
        RecyclerView rvAddressTypes = ((RecyclerView) dialog_view.findViewById(R.id.rv_address_type));
        dialog_view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddressType(dialog);
            }
        });
        dialog_view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rvAddressTypes.setLayoutManager(new LinearLayoutManager(this));
        rvAddressTypes.setAdapter(new SelectAddressAdapter(this, addressTypeList, this));
        dialog.setCanceledOnTouchOutside(false);
        // Dialog requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        dialog.show();
    }

    /**
     * Called from SelectAddressAdapter; it only records the choice, and the label changes when OK
     * is pressed.
     */
    @Override
    public void setSelectedAddressType(String selected_address_type) {
        addressType = selected_address_type;
    }

    /**
     * The dialog stays open with a toast until some type has been picked. Choosing "Create New"
     * reveals the name field, whose text becomes the type on save.
     */
    private void setAddressType(Dialog dialog) {
        if (!TextUtils.isEmpty(addressType)) {
            tvAddressType.setText(addressType);
            tvAddressType.setTextColor(getResources().getColor(R.color.black));
            if (addressType.equalsIgnoreCase("Create New")) {
                editAddressName.setVisibility(View.VISIBLE);
            } else {
                editAddressName.setVisibility(View.GONE);
            }
            dialog.dismiss();
        } else {
            Toast.makeText(this, "Please select address type.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs once every validator rule passes, then checks what the validator does not: a state from
     * the lookup or the spinner, an address type, and a name for "Create New". If any of these is
     * missing it returns without sending.
     */
    @Override
    public void onValidationSucceeded() {

        String fullName = editTxtFullName.getText().toString().trim();
        String address = editTxtAddress.getText().toString().trim();
        String postalAddress = editTxtPinCode.getText().toString().trim();
        String contact = editTxtContact.getText().toString().trim();
        String city = editTxtCity.getText().toString().trim();
        String stateName = editTxtState.getText().toString().trim();

        // Without a looked-up state, the state must come from the spinner
        if (editTxtState.getText().toString().trim() == null || editTxtState.getText().toString().trim().equalsIgnoreCase("")) {
            // Position 0 is the placeholder and -1 means nothing is selected.
            if ((spinState.getSelectedItemPosition() <= 0)) {
                Toast.makeText(this, "Please select state", Toast.LENGTH_SHORT).show();
                return;
            }
            stateName = spinState.getSelectedItem().toString();
        } else {
            stateName = editTxtState.getText().toString().trim();
        }

        if (TextUtils.isEmpty(tvAddressType.getText().toString().trim())) {
            Toast.makeText(this, "Please select address type.", Toast.LENGTH_SHORT).show();
        } else {

            // With "Create New" the typed name replaces the type; if the name field is hidden,
            // addressType keeps its last value.
            if (tvAddressType.getText().toString().trim().equalsIgnoreCase("Create New")) {
                if (editAddressName.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(editAddressName.getText().toString().trim())) {
                        editAddressName.setError(getResources().getString(R.string.enter_address_name));
                        return;
                    } else {
                        addressType = editAddressName.getText().toString().trim();
                    }
                }

            } else {
                addressType = tvAddressType.getText().toString().trim();

            }
            // The overlay shown here is hidden again in addressAdded.
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                fullProgressLayout.setVisibility(View.VISIBLE);
                fullProgressLayout.bringToFront();
                SaveAddressRequest addressRequest = new SaveAddressRequest();
                addressRequest.setAddressee(fullName);
                addressRequest.setAddressType(addressType);
                addressRequest.setCity(city);
                addressRequest.setPhone(contact);
                addressRequest.setState(stateName);
                addressRequest.setPostalCode(postalAddress.toString());
                addressRequest.setStreet1(address);
                String alternate = edtAlternateContact.getText().toString().trim();
                // A blank alternate number is sent as an empty string; a longer one is sent
                // untrimmed.
                if (alternate != null && alternate.length() > 1) {
                    addressRequest.setAltPhone(edtAlternateContact.getText().toString());
                } else {
                    addressRequest.setAltPhone("");
                }
                // Edits pass the id of the address being edited.
                if (!isEdit) {
                    postAddressService.postAddress(addressRequest);
                } else {
                    postAddressService.editSaveAddress(editaddresses.getId(), addressRequest);
                }
            }

        }
    }

    /**
     * EditText errors appear inline on the field, and any other view reports by toast. The
     * collated message joins every failed rule for that view.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Reply to either save call: a non-null reply closes the screen, while a null reply only hides
     * the overlay.
     */
    @OnMessage
    public void addressAdded(AddressSave AddressSave) {
        fullProgressLayout.setVisibility(View.GONE);

        if (AddressSave != null) {
            finish();
        }
    }

    /**
     * Re-applies the spinner's own selection; the chosen item is read later in
     * onValidationSucceeded.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinState.setSelection(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
