/*
 * Shows the masked emails that LoginActivity holds for the entered phone number and asks the user
 * to type one of them in full. Continue sends a password request with the phone, the typed email
 * and purpose "1". The other button sends only the phone in a LoginMultipleEmailRequest. Both
 * requests go through LoginPasswordPresenter, which reports back through the ViewContract methods.
 * showData then sends the user to registration, finishes login with the returned access token, or
 * shows the server message.
 */
package com.brasabex.clovia.shop.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.login.model.request.LoginMultipleEmailRequest;
import com.brasabex.clovia.shop.login.model.request.LoginPasswordRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.presenter.LoginPasswordPresenter;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.registration.RegisterationActivity;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.HashMap;

public class LoginMultipleEmailFragment extends BaseFragment implements View.OnClickListener, ViewContract<LoginPasswordResponse> {
    public static final String TAG = LoginMultipleEmailFragment.class.getSimpleName();
    private LoginPasswordPresenter loginPasswordPresenter;
    private RecyclerView rvMultipleEmail;
    private Button btContinue, btNewEmail;
    private EditText etEmailId;
    private MySharedPrefrence sharedPrefrence;
    private String phoneNumber;
    private ProgressDialog progressDialog;

    public static LoginMultipleEmailFragment newInstance() {
        return new LoginMultipleEmailFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_multiple_email, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        rvMultipleEmail = view.findViewById(R.id.rv_multiple_email);
        rvMultipleEmail.setLayoutManager(new LinearLayoutManager(getActivity()));
        btContinue = view.findViewById(R.id.bt_continue_multiple_email);
        btNewEmail = view.findViewById(R.id.bt_new_email);
        etEmailId = view.findViewById(R.id.et_email_field);
        sharedPrefrence = new MySharedPrefrence();
        // The presenter gets this fragment as its view, so its results arrive in showData,
        // showMessage and onError.
        loginPasswordPresenter = new LoginPasswordPresenter(this, getContext());
        btContinue.setOnClickListener(this);
        btNewEmail.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host must be LoginActivity. Both values are read from its fields, set earlier in the
        // flow, and not from fragment arguments.
        phoneNumber = ((LoginActivity) getActivity()).inputField;
        LoginPasswordResponse multiEmail = ((LoginActivity) getActivity()).multiEmail;
        // With no stored response, no adapter is attached and the list stays empty.
        if (multiEmail != null) {
            LoginMutipleEmailAdapter adapter = new LoginMutipleEmailAdapter(getActivity(), multiEmail.getMaskedEmail());
            rvMultipleEmail.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_continue_multiple_email:
                // Input is trimmed first, so whitespace-only text counts as empty. Emptiness is
                // checked before the email format, and each failure shows its own message.
                if (!TextUtils.isEmpty(etEmailId.getText().toString().trim())) {
                    if (AppUtils.isEmailValid(etEmailId.getText().toString().trim())) {
                        afterProcessingUI(etEmailId.getText().toString().trim(), phoneNumber);
                    } else {
                        ((LoginActivity) getActivity()).showSnackBar("Please enter valid email id.");
                    }
                } else {
                    ((LoginActivity) getActivity()).showSnackBar("Please fill email id.");
                }
                break;
            case R.id.bt_new_email:
                makeResetApi();
                break;
        }
    }

    private void makeResetApi() {
        LoginMultipleEmailRequest request = new LoginMultipleEmailRequest();
        request.setPhone(phoneNumber);
        // Only the phone number is sent, and the presenter's second argument is null here, as it
        // is in afterProcessingUI.
        loginPasswordPresenter.startProcess(request, null);
    }

    private void afterProcessingUI(String email, String phoneNumber) {
        // Hides the keyboard, then sends the phone and the typed email with purpose "1" through
        // the same presenter as the other request.
        AppUtils.hideKeyboard(getActivity());
        LoginPasswordRequest loginPasswordRequest = new LoginPasswordRequest();
        loginPasswordRequest.setPhone(phoneNumber);
        loginPasswordRequest.setEmail(email);
        loginPasswordRequest.setPurpose("1");
        loginPasswordPresenter.startProcess(loginPasswordRequest, null);
    }

    @Override
    public void showData(LoginPasswordResponse data) {
        // A null response is ignored with no message. The "disassociated" check comes first, so a
        // response that carries both that message and a token goes to registration.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getMessage()) && data.getMessage().contains("disassociated")) {
                // number is no longer linked to an account: continue with registration for this phone number
                Intent intent = new Intent(getActivity(), RegisterationActivity.class);
                intent.putExtra("inputNumber", phoneNumber);
                startActivity(intent);
                // Finishing the activity removes the login flow from the stack, so Back from
                // registration does not return here.
                getActivity().finish();
            } else
                if (!TextUtils.isEmpty(data.getAccessToken())) {
                onAccessTokenFetched(data);
            } else {
                ((LoginActivity) getActivity()).showSnackBar(data.getMessage());
            }
        }
    }

    private void onAccessTokenFetched(LoginPasswordResponse loginPasswordResponse) {
        // A response can arrive after the fragment is detached; returning early avoids using a
        // null activity or context.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // When the local cart has items, the stored cart id goes to userService.putLoginDetails
        // with an empty OrderId, after afterUserProcessing has stored the access token. Its last
        // argument records whether such a cart existed.
        if (sharedPrefrence.getCartCount(getContext()).getCart_item_count() > 0) {
            OrderId id = new OrderId();
            afterUserProcessing(true, loginPasswordResponse.getEmail(), password, loginPasswordResponse, true);
            userService.putLoginDetails(sharedPrefrence.getCartCount(getActivity()).getCart_id(), id);
        } else {
            afterUserProcessing(true, loginPasswordResponse.getEmail(), password, loginPasswordResponse, false);
        }
        measureHit("login", "login_success", "");
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String response) {
        ((LoginActivity) getActivity()).showSnackBar(response);
    }

    /**
     * The snackbar text is the exception's string form, which includes its class name.
     */
    @Override
    public void onError(Exception e, Object object) {
        ((LoginActivity) getActivity()).showSnackBar(e + "");
    }

    @Override
    public HashMap<String, String> validationText() {
        // No field-error texts are supplied; this screen checks its own input in onClick.
        return null;
    }
}
