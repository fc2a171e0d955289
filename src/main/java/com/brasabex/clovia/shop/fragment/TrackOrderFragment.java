/*
 * Shows a track-order form inside SettingViewActivity. onAttach stores the host as
 * IFragmentSettingCallbacks, onCreate lets AsyncService fill the injected orderService, and
 * onCreateView sets the host title, binds the fields and wires the button. On click, valid()
 * checks the fields in a fixed order and stops at the first failure. Only fully valid input is
 * packed into a UserOrderModel for the host, after which the keyboard is hidden.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.UserOrderModel;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

/**
 * Collects email, mobile and order number. On valid input it hands a UserOrderModel to the host
 * activity as USER_ORDER_DETAIL_FRAGMENT.
 */
public class TrackOrderFragment extends Fragment {
    /**
     * Reuses BaseActivity's log tag.
     */
    public static final String TAG = BaseActivity.TAG;
    private View rootView;
    private TextView txtHeader;
    private EditText etxtEmail;
    private EditText etxtOrderNumber;
    private EditText etxtMobileNumber;
    private Button btnTrackLogin;
    private ImageView imgclovia;
    private Toolbar toolbar;
    private TextView txtToolBarTitle;
    private IFragmentSettingCallbacks iFragmentSettingCallbacks;
    /**
     * Set by TrackOrderFragmentInjector.inject to an OrderServiceImpl built around this fragment.
     */
    @InjectService OrderService orderService;

    public TrackOrderFragment() {
        // Required empty public constructor
    }

    public static TrackOrderFragment newInstance() {
        TrackOrderFragment fragment = new TrackOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, before onCreateView, so the service exists before the
        // view does.
        AsyncService.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host cast that follows assumes a SettingViewActivity; any other host fails with
        // ClassCastException.
        rootView = inflater.inflate(R.layout.track_order, container, false);

        ((SettingViewActivity) getActivity()).setTitle("Track Order");
        txtHeader = (TextView) rootView.findViewById(R.id.txt_header);
        txtHeader.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        etxtEmail = (EditText) rootView.findViewById(R.id.track_email);
        etxtOrderNumber = (EditText) rootView.findViewById(R.id.track_order_number);
        etxtMobileNumber = (EditText) rootView.findViewById(R.id.track_mobile_number);
        btnTrackLogin = (Button) rootView.findViewById(R.id.track_sign_in_button);
        btnTrackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure valid() has already put an error and focus on the offending field, so
                // nothing more happens here.
                if (valid()) {

                    UserOrderModel userOrderModel = new UserOrderModel();
                    userOrderModel.setEmail(etxtEmail.getText().toString());
                    userOrderModel.setPhone(etxtMobileNumber.getText().toString());
                    userOrderModel.setOrderCode(etxtOrderNumber.getText().toString());

                    // This fragment only passes the screen code and the model; the host acts on
                    // them.
                    iFragmentSettingCallbacks.onFragmentSelected(SettingViewActivity.USER_ORDER_DETAIL_FRAGMENT, userOrderModel);
                    getActivity().getCurrentFocus();
                    // v is the clicked button; its window token is enough to hide the soft
                    // keyboard.
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    }


                }
            }
        });


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement IFragmentSettingCallbacks, since the click handler relies on
            // this field; otherwise attaching throws with a clearer message.
            iFragmentSettingCallbacks = (IFragmentSettingCallbacks) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    /**
     * Clears old errors first so a message from an earlier attempt does not linger. Checks run in
     * order: email, mobile present, mobile length, order number. The first failure sets its error
     * and focus and stops the chain. Example: a valid email with mobile "98765" fails the length
     * check (5 is not 10), and the order number is not examined.
     */
    private boolean valid() {
        etxtEmail.setError(null);
        etxtMobileNumber.setError(null);
        etxtOrderNumber.setError(null);
        boolean valid = false;

        String email = etxtEmail.getText().toString();
        String orderNumber = etxtOrderNumber.getText().toString();
        String moblieNumber = etxtMobileNumber.getText().toString();

        if (!TextValidator.emailValidator(email)) {
            etxtEmail.setError(getString(R.string.error_field_required));
            etxtEmail.requestFocus();
        } else if (!TextValidator.isTextValid(moblieNumber)) {
            etxtMobileNumber.setError(getString(R.string.error_field_mobileno));
            etxtMobileNumber.requestFocus();
        } else if (moblieNumber.length() != 10) {
            etxtMobileNumber.setError(getString(R.string.error_field_mobileno_correct));
            etxtMobileNumber.requestFocus();
        } else if (!TextValidator.isTextValid(orderNumber)) {
            etxtOrderNumber.setError(getString(R.string.error_field_orderno));
            etxtOrderNumber.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }

}
