/*
 * Lets the user pick one of the email addresses listed in the host ForgotPasswordActivity's
 * forgotResponse. The choice is sent with the number entered earlier through ForgotPassPresenter.
 * Results come back through the ViewContract methods below, and a status of 200 stores the new
 * response and the chosen email on the activity before switching it to fragment 2. The activity's
 * forgotResponse and inputNumber must be set before this view is created. The host must be a
 * ForgotPasswordActivity or the casts throw.
 */
package com.brasabex.clovia.shop.forgotPassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.forgotPassword.model.request.ForgotPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.forgotPassword.presenter.ForgotPassPresenter;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.HashMap;

public class ForgotMultipleEmailFragment extends BaseFragment implements ViewContract<ForgotPassword> {
    public static final String TAG = "ForgotMultipleEmailFragment";
    private RecyclerView rvMutipleEmail;
    private Button btContinueEmail;
    private ForgotPassPresenter mPresenter;
    private ProgressDialog progressDialog;
    private MultipleEmailAdapter multipleEmailAdapter;
    private ForgotPassword forgotResponse;
    private String inputNumber;

    public static ForgotMultipleEmailFragment newInstance() {
        ForgotMultipleEmailFragment fragment = new ForgotMultipleEmailFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_multiple_email, container, false);
        // The presenter is given this fragment, which implements the ViewContract callbacks below.
        mPresenter = new ForgotPassPresenter(this, getContext());


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        // Both flags are off, so neither an outside tap nor the back key dismisses the dialog.
        progressDialog.setCancelable(false);

        btContinueEmail = view.findViewById(R.id.bt_continue_multiple_email);
        btContinueEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        rvMutipleEmail = view.findViewById(R.id.rv_multiple_email);
        rvMutipleEmail.setLayoutManager(new LinearLayoutManager(getContext()));
        btContinueEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no adapter or no selected email, a snackbar is shown and no request is
                // sent.
                if (multipleEmailAdapter != null && !TextUtils.isEmpty(multipleEmailAdapter.getSelectedEmail())) {

                    makeApiCall(multipleEmailAdapter.getSelectedEmail());
                } else {
                    ((ForgotPasswordActivity)getActivity()).showSnackBar("Please select a email address");
                }
            }
        });


        forgotResponse = ((ForgotPasswordActivity) getActivity()).forgotResponse;
        inputNumber = ((ForgotPasswordActivity) getActivity()).inputNumber;
        // forgotResponse must already be non-null; its email list fills the adapter.
        multipleEmailAdapter = new MultipleEmailAdapter(getContext(), forgotResponse.getEmails());
        rvMutipleEmail.setAdapter(multipleEmailAdapter);

        return view;
    }

    /**
     * Builds a request holding both the picked email and the number from the earlier step, and
     * starts it with a null second argument.
     */
    private void makeApiCall(String email) {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(email);
        forgotPasswordRequest.setPhone(inputNumber);
        mPresenter.startProcess(forgotPasswordRequest, null);
    }

    @Override
    public void showData(ForgotPassword forgotResponse) {
        if (forgotResponse != null) {
            // Only status 200 moves on. The activity's forgotResponse is replaced with this
            // response and the selected email is kept for the next step. Any other status only
            // shows the server message, and a null response is ignored.
            if (forgotResponse.getStatus() == 200) {
                ((ForgotPasswordActivity) getActivity()).forgotResponse = forgotResponse;
                ((ForgotPasswordActivity) getActivity()).selectedEmail = multipleEmailAdapter.getSelectedEmail();
                ((ForgotPasswordActivity) getActivity()).onFragmentSelected(2, FragmentTransaction.TRANSIT_NONE);
                ((ForgotPasswordActivity) getActivity()).showSnackBar(forgotResponse.getMessage());
            } else {
                ((ForgotPasswordActivity) getActivity()).showSnackBar(forgotResponse.getMessage());
            }
        }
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
    public void showMessage(String message) {
        ((ForgotPasswordActivity) getActivity()).showSnackBar(message);
    }

    /**
     * Shows the exception's toString(), or "null" when e is null, because string concatenation
     * converts it.
     */
    @Override
    public void onError(Exception e, Object payload) {
        ((ForgotPasswordActivity) getActivity()).showSnackBar("" + e);
    }

    @Override
    public HashMap<String, String> validationText() {
        // No validation messages are supplied.
        return null;
    }
}
