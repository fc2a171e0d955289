/*
 * Shows the last screen of the questionnaire. It fills the email and phone fields from the
 * "MyPrefs" shared preferences and builds a two-colour headline from the amount in
 * AppUtils.questionaireSuccessResponse. When the end-quiz button is pressed, it checks the form.
 * onCreateView looks up the views, and onViewCreated fills and wires them, so stored values are
 * written only after the fields exist. If CheckAllFields passes, it shows a toast, opens
 * MainActivity and finishes the host activity; nothing typed here is stored or sent.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.TextValidator;

public class QuestionInCompleteSuccessFragment extends BaseProductFragment implements View.OnClickListener {

    public static String TAG = "QuestionInCompleteSuccessFragment";
    private int position;

    TextView amount;

    /**
     * field to hold the stored email address of the user.
     */
    String email;

    /**
     * field to hold the stored mobile number of the user.
     */
    String number;
    /**
     * These are bound in onCreateView. CheckAllFields reads all three, but only emailId and
     * phoneNumber are filled from stored values.
     */
    EditText emailId, phoneNumber, name;
    Button submit;
    public Activity mActivity;
    protected SharedPreferences sharedpreferences;


    /**
     * Set in onAttach and cleared in onDetach.
     */
    private IFragmentCallbacks mCallbacks;

    /**
     * field to hold age of user.
     */
    int customerAge;

    public static QuestionInCompleteSuccessFragment newInstance() {
        return new QuestionInCompleteSuccessFragment();
    }

    /**
     * The host must implement IFragmentCallbacks. Any other activity fails the cast, which is
     * rethrown as a ClassCastException with a clearer message, so a wrong host fails at attach
     * time.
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
        mCallbacks = null; // => avoid leaking
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions_incompelete, container, false);
        setHasOptionsMenu(true);


        MySharedPrefrence pref = new MySharedPrefrence();
        // Both keys default to an empty string, so a user with nothing stored sees blank fields
        // instead of null text.
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        email = sharedpreferences.getString("emailKey", "");
        number = sharedpreferences.getString("phoneKey", "");

        emailId = (EditText) view.findViewById(R.id.edit_emailid);
        phoneNumber = (EditText) view.findViewById(R.id.edit_phone);
        name = (EditText) view.findViewById(R.id.edit_full_name);
        amount = (TextView) view.findViewById(R.id.title_amount);


        // AppUtils.questionaireSuccessResponse is a static field read here with no null check, so
        // it must already hold a response before this view is inflated.
        String value = "We're excited for you for you,win coupons and get up to ₹" + AppUtils.questionaireSuccessResponse.getAmount() + " OFF";
        SpannableStringBuilder str = new SpannableStringBuilder(value);
        // The pink span runs from index 26 to the end of the string, and the fixed prefix is
        // longer than that. So the amount and " OFF" always fall inside the pink span, whatever
        // the amount's length.
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 55, 0);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_rate)), 26, value.length(), 0);
        amount.setText(str);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView has bound the fields. Stored values are shown only as a
        // starting point, and the user can edit them before submitting.
        emailId.setText(email);
        phoneNumber.setText(number);

        Button submit = (Button) view.findViewById(R.id.btn_end_quiz);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // It navigates only when every check passes. A failed check has already shown its
                // own toast, so nothing more happens on that press.
                if (CheckAllFields()) {
                    Toast.makeText(getActivity(), "details submit successfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the host takes it off the back stack, so Back from MainActivity
                    // does not return to the quiz.
                    getActivity().finish();
                }

            }
        });

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Checks run in a fixed order and stop at the first failure, so one press shows at most one
     * toast: name, email present, email format, then phone format. Text is trimmed first, so a
     * name of only spaces fails the first check. The phone has no separate empty check; an empty
     * phone is left to TextValidator.isPhoneValid.
     */
    public boolean CheckAllFields() {

        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter name.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(emailId.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter email.", Toast.LENGTH_SHORT).show();
            return false;
        }
        //Check if email address is valid or not.
        if (!TextValidator.isEmailIDValid(emailId.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter valid email.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextValidator.isPhoneValid(phoneNumber.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter phone.", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

}
