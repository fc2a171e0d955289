/*
 * Collects the second questionnaire step: profession, industry, kids, a daughter's date of birth,
 * language and living arrangement. Either button checks the form and copies the selected radio
 * labels and the text fields into a Step1QuationaireRequest. The request is tagged "step2" and
 * carries the start step from AppUtils.questionaireReaponse, and ApiManager sends it with this
 * fragment as the ResponseProgressListener. "Play more" moves to level 3 at once, without waiting
 * for the reply. "End quiz" waits: a completed response with code 18 is saved in
 * AppUtils.questionaireSuccessResponse, then the host is asked for the incomplete-success screen.
 * The step field links the button press to that later callback.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.request.Step1QuationaireRequest;
import com.brasabex.clovia.shop.model.response.QuestionaireSuccessResponse;
import com.brasabex.clovia.shop.utility.AppUtils;

import java.util.Calendar;

public class QuestionLevel2Fragment extends BaseProductFragment implements View.OnClickListener, ResponseProgressListener {

    public static String TAG = "QuestionLevel2Fragment";
    private int position;
    public Activity mActivity;
    /**
     * Host used for navigation; onAttach sets it and onDetach clears it. Every navigation call
     * checks for null, so a reply that arrives after detach does not navigate.
     */
    private IFragmentCallbacks mCallbacks;

    private RadioGroup radioProfession;
    private RadioGroup radioIndustry;
    private RadioGroup radioKids;
    private TextView txtDaughterDOB;
    private EditText txtLanguage;
    private RadioGroup radioLivingArrangements;

    /**
     * Holds "YES" or "NO" from the last valid button press. onResponseCompleted reads it to decide
     * whether to navigate, so the listener sets it before sending the request.
     */
    private String step;


    public static QuestionLevel2Fragment newInstance() {
        QuestionLevel2Fragment questionLevel2Fragment = new QuestionLevel2Fragment();
        return questionLevel2Fragment;
    }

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
        View view = inflater.inflate(R.layout.fragment_confirmation_lbtwo, container, false);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click listener and valid() read these views. They are safe to use only after this
        // method runs, and the buttons are wired last.
        radioProfession = (RadioGroup) view.findViewById(R.id.radio_profession);
        radioIndustry = (RadioGroup) view.findViewById(R.id.radio_industry);
        radioKids = (RadioGroup) view.findViewById(R.id.radio_kids);
        radioLivingArrangements = (RadioGroup) view.findViewById(R.id.radioliving_arrangement);
        txtDaughterDOB = (TextView) view.findViewById(R.id.tv_daughter_bithdayDate);
        // The date field opens a picker instead of taking typed input, and the picked date is
        // written into it as text.
        txtDaughterDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog(txtDaughterDOB);
            }
        });
        txtLanguage = (EditText) view.findViewById(R.id.edt_language);
        ((Button) view.findViewById(R.id.btn_end_quiz)).setOnClickListener(listener);
        ((Button) view.findViewById(R.id.btn_play_more)).setOnClickListener(listener);
    }

    /**
     * Opens a picker set to today's date, and on confirmation writes day-month-year into the given
     * view. DatePicker months are zero-based, hence the +1. For example, picking 5 March 2010
     * arrives as month 2 and is written as "5-3-2010", with no zero padding.
     */
    public void DateDialog(final TextView datetext) {
        Calendar calender = Calendar.getInstance();

        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                datetext.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
            }
        }, year, month, day);

        datePickerDialog.show();


    }


    /**
     * Both buttons share this listener. Each one checks the form first, records its choice in
     * step, then builds and sends the request. If the form is not valid, step is left unchanged
     * and nothing is sent.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_end_quiz) {
                if (valid()) {
                    step = "NO";
                    setUpParam("NO");
                }
            } else if (view.getId() == R.id.btn_play_more) {
                if (valid()) {
                    step = "YES";
                    setUpParam("YES");
                }
            }

        }
    };


    /**
     * Each radio lookup uses the group's checked id. valid() has already rejected any group with
     * no selection (-1), so each findViewById here finds a button. The values sent are the
     * buttons' visible labels, not ids or positions.
     */
    private void setUpParam(String playing) {
        Step1QuationaireRequest request = new Step1QuationaireRequest();
        request.setStart_step(AppUtils.questionaireReaponse.getStart_step());//Initial step
        request.setStep("step2");


        RadioButton radioButtonProfession = (RadioButton) radioProfession.findViewById(radioProfession.getCheckedRadioButtonId());
        String profession = radioButtonProfession.getText().toString();
        request.setProfession(profession);


        RadioButton radioButtonIndustry = (RadioButton) radioIndustry.findViewById(radioIndustry.getCheckedRadioButtonId());
        String industryData = radioButtonIndustry.getText().toString();
        request.setIndustry(industryData);


        RadioButton kidsButton = (RadioButton) radioKids.findViewById(radioKids.getCheckedRadioButtonId());
        String kids = kidsButton.getText().toString();
        request.setKids(kids);


        // The date is sent as the text DateDialog wrote, in day-month-year form. The language is
        // sent untrimmed, exactly as typed.
        String dob = txtDaughterDOB.getText().toString();
        request.setFirst_daughter_dob(dob);


        String language = txtLanguage.getText().toString();
        request.setLanguage(language);


        RadioButton livingArrangementRadio = (RadioButton) radioLivingArrangements.findViewById(radioLivingArrangements.getCheckedRadioButtonId());
        String livingArrangement = livingArrangementRadio.getText().toString();
        request.setLiving_arrangements(livingArrangement);

        // Any value other than "NO", compared without case, is sent as "YES".
        if (playing.equalsIgnoreCase("NO")) {
            request.setIs_playing("NO");//  YES if playing more, else NO (finish the quiz)
        } else {
            request.setIs_playing("YES");
        }
        // The request goes out before any navigation. On "YES" the host is switched to level 3 at
        // once, and only the "NO" path waits for the reply to move on.
        hitApi(request, playing);
        if (playing.equalsIgnoreCase("YES")) {
            position = TransactionWizardActivity.QUESTION_LEVEL_3_FRARGMENT;
            if (mCallbacks != null)
                mCallbacks.onFragmentSelected(position, null);
        }

    }

    /**
     * Passes this fragment as the listener, so progress and results come back through the three
     * ResponseProgressListener methods below.
     */
    private void hitApi(Step1QuationaireRequest request, String playing) {
        ApiManager.hitQuestionaire(getActivity(), this, request);

    }

    /**
     * Checks fields in screen order and stops at the first missing answer with one toast. It
     * returns true only when every group has a selection and both text fields are non-empty. Text
     * is not trimmed, so a language made only of spaces passes.
     */
    private boolean valid() {
        boolean result = false;
        if (radioProfession.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select profession", Toast.LENGTH_SHORT).show();
        } else if (radioIndustry.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select Industry", Toast.LENGTH_SHORT).show();
        } else if (radioKids.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select Kids", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(txtDaughterDOB.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter daughters date of birth ", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(txtLanguage.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter Language ", Toast.LENGTH_SHORT).show();
        } else if (radioLivingArrangements.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select living arrangement", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public void onResponseInProgress() {
        showProgressBar();
    }

    @Override
    public void onResponseCompleted(Object object, Object object2) {
        hideProgressBar();
        // Only a result whose second argument is the Integer 18 is acted on; any other value just
        // hides the progress bar. The first argument is cast to QuestionaireSuccessResponse only
        // after that check.
        if (object2 instanceof Integer && ((int) object2 == 18)) {
            QuestionaireSuccessResponse response = (QuestionaireSuccessResponse) object;
            if (response != null) {

                // The "YES" path already navigated in setUpParam, so only the end-quiz path moves
                // on here. The response is stored before navigating because the next screen reads
                // its amount when its view is created.
                if (step.equalsIgnoreCase("NO")) {
                    AppUtils.questionaireSuccessResponse = response;
                    position = TransactionWizardActivity.QUESTION_INCOMPLETE_FRARGMENT;
                    if (mCallbacks != null)
                        mCallbacks.onFragmentSelected(position, null);
                }
            }
        }

    }

    @Override
    public void onResponseFailed(FailureCodes failureCode) {
        // Each listed failure hides the progress bar. Only NO_INTERNET also shows a message to the
        // user.
        switch (failureCode) {
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
            case API_ERROR:
                hideProgressBar();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
