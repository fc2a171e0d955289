/*
 * Shows the final fit-test question, which collects age, email and phone, then hands the answers
 * to FitTestActivity. Fields are prefilled from the "MyPrefs" shared preferences, falling back to
 * the shared AppUtils.questionAnswerHashmap entries "8" and "9". The age spinner uses the stored
 * customer age only when a stored email exists, otherwise AppUtils.age. Next validates the fields,
 * writes keys "8", "9" and "10" and AppUtils.age, and sends an event through QGEventManager. It
 * then calls onFragmentSelected on the activity. Back is routed to the first available
 * IFitTestPagerClickInterFace.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.FitTestActivity;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.TextValidator;

public class FitTestQuestionEight extends BaseProductFragment implements View.OnClickListener,IListScreenListener {
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    public Activity mActivity;
    Spinner age;
    EditText emailId, phoneNumber;
    Button submit;
    /**
     * Set only through newInstance; the back button falls back to the parent fragment or activity
     * when it is null.
     */
    IFitTestPagerClickInterFace clickInterFace;
    ArrayAdapter<CharSequence> adapter;
    protected SharedPreferences sharedpreferences;
    /**
     * Read once in onCreateView from shared preferences and reused by onResume.
     */
    String email, number;
    /**
     * Spinner position taken from MySharedPrefrence, applied only when a stored email exists.
     */
    int customerAge;

    public static FitTestQuestionEight newInstance(IFitTestPagerClickInterFace clickInterFace) {
        FitTestQuestionEight fragment = new FitTestQuestionEight();
        fragment.setClickInterface(clickInterFace);
        return fragment;
    }

    private void setClickInterface(IFitTestPagerClickInterFace clickInterFace) {
        this.clickInterFace = clickInterFace;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void setAddToCardClicked(boolean isItemClicked) {

    }

    @Override
    public void addToCart(Size productSize, Size fitSize, AvailableSize availableSize) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fittest_question_eight, container, false);
        setHasOptionsMenu(true);
        MySharedPrefrence mSpref = new MySharedPrefrence();
        // Private preferences file "MyPrefs", read with "" as default, so missing keys behave like
        // empty strings.
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        email = sharedpreferences.getString("emailKey", "");
        number = sharedpreferences.getString("phoneKey", "");
        customerAge = mSpref.getCustomerAge(getActivity());
        age = view.findViewById(R.id.spinner_age);
        adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.age, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_text);
        age.setAdapter(adapter);
        emailId = view.findViewById(R.id.edit_emailid);
        phoneNumber = view.findViewById(R.id.edit_phone);
        // A stored email wins over an answer given earlier in this test under key "8".
        if (!TextUtils.isEmpty(email)) {
            emailId.setText(email);
        } else if (AppUtils.questionAnswerHashmap.containsKey("8")) {
            emailId.setText(AppUtils.questionAnswerHashmap.get("8"));
        }
        if (!TextUtils.isEmpty(number)) {
            phoneNumber.setText(number);
        } else if (AppUtils.questionAnswerHashmap.containsKey("9")) {
            phoneNumber.setText(AppUtils.questionAnswerHashmap.get("9"));
        }
        int ageSelection;
        // The choice is keyed on the stored email, not on the age itself. With no stored email,
        // the last position saved in AppUtils.age is restored.
        if (!TextUtils.isEmpty(email)) {
            ageSelection = customerAge;
        } else {
            ageSelection = AppUtils.age;
        }
        // The value is a spinner position, not an age; position 0 counts as no selection in
        // CheckAllFields.
        age.setSelection(ageSelection);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button nextbtn = view.findViewById(R.id.nextbtn);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved or sent unless every check passes.
                if (CheckAllFields()) {
                    // Joins the selected age label, trimmed email and trimmed phone with
                    // underscores, for example "<age>_<email>_<phone>".
                    String ageData = age.getSelectedItem().toString() + "_" + emailId.getText().toString().trim() + "_" + phoneNumber.getText().toString().trim();
                    AppUtils.questionAnswerHashmap.put("8", emailId.getText().toString().trim());
                    AppUtils.questionAnswerHashmap.put("9", phoneNumber.getText().toString().trim());
                    // Key "10" holds the spinner position as a string, not the label.
                    AppUtils.questionAnswerHashmap.put("10", "" + age.getSelectedItemPosition());
                    QGEventManager qgEventManager = new QGEventManager(getActivity());
                    // Saved so a later visit with no stored email restores this selection.
                    AppUtils.age = age.getSelectedItemPosition();
                    // Sends the age label and trimmed contact fields through QGEventManager before
                    // the activity switches fragments.
                    qgEventManager.webEngageFitTestData(age.getSelectedItem().toString(), emailId.getText().toString().trim(), phoneNumber.getText().toString().trim());
                    ((FitTestActivity) getActivity()).onFragmentSelected(1, 0, ageData);

                }
            }
        });
        ImageView imageView = view.findViewById(R.id.backbutton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fallback order is the injected interface, then the parent fragment, then the
                // activity; if none match, the click does nothing.
                IFitTestPagerClickInterFace listener = clickInterFace;
                if (listener == null && getParentFragment() instanceof IFitTestPagerClickInterFace) {
                    listener = (IFitTestPagerClickInterFace) getParentFragment();
                }
                if (listener == null && getActivity() instanceof IFitTestPagerClickInterFace) {
                    listener = (IFitTestPagerClickInterFace) getActivity();
                }
                if (listener != null) {
                    listener.onBackClicked();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * The order is age chosen (position above 0), email not blank, email valid, then phone valid.
     */
    private boolean CheckAllFields() {
        if (age.getSelectedItemPosition() < 1) {
            Toast.makeText(getActivity(), "Please select age.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(emailId.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter email.", Toast.LENGTH_SHORT).show();

            return false;
        }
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

    @Override
    public void onResume() {
        super.onResume();

        // Runs again whenever the pager calls onResume on selection. A non-empty stored email or
        // phone therefore replaces whatever is in the field at that moment.
        if (!TextUtils.isEmpty(email)) {
            emailId.setText(email);
        } else if (AppUtils.questionAnswerHashmap.containsKey("8")) {
            emailId.setText(AppUtils.questionAnswerHashmap.get("8"));
        }
        if (!TextUtils.isEmpty(number)) {
            phoneNumber.setText(number);
        } else if (AppUtils.questionAnswerHashmap.containsKey("9")) {
            phoneNumber.setText(AppUtils.questionAnswerHashmap.get("9"));
        }
        // Same age rule as in onCreateView, re-applied on every resume.
        int ageSelection;
        if (!TextUtils.isEmpty(email)) {
            ageSelection = customerAge;
        } else {
            ageSelection = AppUtils.age;
        }
        age.setSelection(ageSelection);
    }
}
