/*
 * Collects the fourth questionnaire level, about bras and panties, and sends it to the server as a
 * "step4" request. When the view is created, the fragment fills two shared brand-to-code maps in
 * AppUtils and wires both buttons to one click listener. A click first runs valid(), which stops
 * at the first unanswered question. setUpParam() then turns each checked radio position and
 * spinner choice into an option code and calls ApiManager with this fragment as the listener. The
 * play-more path moves to level 5 right after sending, while the end-quiz path waits for
 * onResponseCompleted, which reads the step field to know which path was taken.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

public class QuestionLevel4Fragment extends BaseProductFragment implements ResponseProgressListener {
    public static String TAG = QuestionLevel4Fragment.class.getSimpleName();
    public Activity mActivity;

    /**
     * Host activity seen as IFragmentCallbacks; it is set in onAttach and cleared in onDetach, so
     * every navigation call checks it for null first.
     */
    private IFragmentCallbacks mCallbacks;
    /**
     * Holds the TransactionWizardActivity screen constant just before it is passed to
     * onFragmentSelected.
     */
    private int position;
    /**
     * Button path, "NO" or "YES", written by the click listener before the request goes out and
     * read later in onResponseCompleted, so it has to be set before setUpParam runs.
     */
    private String step;
    /**
     * One group per single-choice question; setUpParam reads the position of the checked child in
     * each one.
     */
    private RadioGroup radioBrasOwned, radioFrequency, radioReasonToBuy,
            radioManyPanties, radioShoppingPanties, radioReasonToBuyPanties;
    private Spinner spinnerOtherBraBrand, spinnerOtherPantyBrand;

    public QuestionLevel4Fragment() {
    }

    public static QuestionLevel4Fragment newInstance() {
        return new QuestionLevel4Fragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with ClassCastException when the host does not implement
        // IFragmentCallbacks, because every screen change goes through that interface.
        try {
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the reference dropped, a response that arrives after detach skips navigation
        // through the null checks instead of calling a detached activity.
        mCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_lbfour, container, false);
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioBrasOwned = (RadioGroup) view.findViewById(R.id.radio_noOfBra);
        radioFrequency = (RadioGroup) view.findViewById(R.id.radio_frequencyOfBra_shopping);
        radioReasonToBuy = (RadioGroup) view.findViewById(R.id.radio_reasonToBuy);
        spinnerOtherBraBrand = (Spinner) view.findViewById(R.id.spinner_other_bra_brand);
        radioManyPanties = (RadioGroup) view.findViewById(R.id.radio_noOfPanties);
        radioShoppingPanties = (RadioGroup) view.findViewById(R.id.radio_pantiesShopping);
        radioReasonToBuyPanties = (RadioGroup) view.findViewById(R.id.radio_reasonToBuyPanties);
        spinnerOtherPantyBrand = (Spinner) view.findViewById(R.id.spinner_other_panty_brand);
        ((Button) view.findViewById(R.id.btn_end_quiz)).setOnClickListener(listener);
        ((Button) view.findViewById(R.id.btn_play_more)).setOnClickListener(listener);
        // Fills the shared static maps that setUpParam uses to turn a spinner's text into an
        // option code. The lookup key is getSelectedItem().toString(), so each key must match a
        // spinner entry's text character for character. Running this again on each view creation
        // writes the same pairs, so the values do not change.
        AppUtils.brandHashmap.put("Jockey", "101");
        AppUtils.brandHashmap.put("Lovable", "102");
        AppUtils.brandHashmap.put("Enamor", "103");
        AppUtils.brandHashmap.put("Amante", "104");
        AppUtils.brandHashmap.put("BodyCare", "105");
        AppUtils.brandHashmap.put("Daisy Dee", "106");
        AppUtils.brandHashmap.put("M&amp;S", "107");
        AppUtils.brandHashmap.put("Bwitch", "108");
        AppUtils.brandHashmap.put("La Senza", "109");
        AppUtils.brandHashmap.put("Victoria Secret", "110");
        AppUtils.brandHashmap.put("Sonari", "111");
        AppUtils.brandHashmap.put("Trylo", "112");
        AppUtils.brandHashmap.put("Poems", "113");
        AppUtils.brandHashmap.put("Amore", "114");
        AppUtils.brandHashmap.put("Truimph", "115");
        AppUtils.brandHashmap.put("Others", "116");
        // Same brand names as above, but these codes are sent as Q8 while the ones above go out as
        // Q28. Example: "Enamor" maps to "22" here and to "103" above.
        AppUtils.brabrandHashmap.put("Jockey", "20");
        AppUtils.brabrandHashmap.put("Lovable", "21");
        AppUtils.brabrandHashmap.put("Enamor", "22");
        AppUtils.brabrandHashmap.put("Amante", "23");
        AppUtils.brabrandHashmap.put("BodyCare", "24");
        AppUtils.brabrandHashmap.put("Daisy Dee", "25");
        AppUtils.brabrandHashmap.put("M&amp;S", "26");
        AppUtils.brabrandHashmap.put("Bwitch", "27");
        AppUtils.brabrandHashmap.put("La Senza", "28");
        AppUtils.brabrandHashmap.put("Victoria Secret", "29");
        AppUtils.brabrandHashmap.put("Sonari", "30");
        AppUtils.brabrandHashmap.put("Trylo", "31");
        AppUtils.brabrandHashmap.put("Poems", "32");
        AppUtils.brabrandHashmap.put("Amore", "33");
        AppUtils.brabrandHashmap.put("Truimph", "34");
        AppUtils.brabrandHashmap.put("Others", "35");



    }

    private void setUpParam(String status) {
        // The start step is copied from the questionnaire response already held in AppUtils, so
        // that response has to be stored before this screen submits.
        Step1QuationaireRequest model = new Step1QuationaireRequest();
        model.setStart_step(AppUtils.questionaireReaponse.getStart_step());
        model.setStep("step4");

        // Each index is the checked button's position among all children of its group, as
        // indexOfChild counts them, so any non-button view placed inside a group in the layout
        // would shift the positions compared below.
        int selectedRadioIndexnoOfBra = radioBrasOwned.indexOfChild(radioBrasOwned.findViewById(radioBrasOwned.getCheckedRadioButtonId()));
        int selectedRadioIndexfrequencyOfBra_shopping = radioFrequency.indexOfChild(radioFrequency.findViewById(radioFrequency.getCheckedRadioButtonId()));
        int selectedRadioIndexreasonToBuy = radioReasonToBuy.indexOfChild(radioReasonToBuy.findViewById(radioReasonToBuy.getCheckedRadioButtonId()));
        int selectedRadioIndexnoOfPanties = radioManyPanties.indexOfChild(radioManyPanties.findViewById(radioManyPanties.getCheckedRadioButtonId()));
        int selectedRadioIndexpantiesShopping = radioShoppingPanties.indexOfChild(radioShoppingPanties.findViewById(radioShoppingPanties.getCheckedRadioButtonId()));
        int selectedRadioIndexreasonToBuyPanties = radioReasonToBuyPanties.indexOfChild(radioReasonToBuyPanties.findViewById(radioReasonToBuyPanties.getCheckedRadioButtonId()));
        // Q8 is the bra brand and comes from spinnerOtherBraBrand (spinner_other_bra_brand),
        // so it uses brabrandHashmap. Example: "Jockey" sends "20".
        model.setQ8(AppUtils.brabrandHashmap.get(spinnerOtherBraBrand.getSelectedItem().toString()));
        // Panty brand from the second spinner, looked up in brandHashmap. Example: "Jockey" sends
        // "101" here, not the "20" used for Q8.
        model.setQ28(AppUtils.brandHashmap.get(spinnerOtherPantyBrand.getSelectedItem().toString()));
        // Each question sends a fixed option code, and the checked button's position in its group
        // is compared with 0, 1, 2 and so on. An index that matches none of the listed values leaves that Q field unset
        // in the request.
        if (selectedRadioIndexnoOfBra == 0) {
            model.setQ6("12");
        } else if (selectedRadioIndexnoOfBra == 1) {
            model.setQ6("13");
        } else if (selectedRadioIndexnoOfBra == 2) {
            model.setQ6("14");
        } else if (selectedRadioIndexnoOfBra == 3) {
            // The fourth option (index 3) sends "58", not the number after "14", so a code cannot
            // be worked out from the index by arithmetic.
            model.setQ6("58");
        }


        // Five options: index 0 to 3 send "36" to "39", and index 4 sends "85".
        if (selectedRadioIndexfrequencyOfBra_shopping == 0) {
            model.setQ9("36");
        } else if (selectedRadioIndexfrequencyOfBra_shopping == 1) {
            model.setQ9("37");
        } else if (selectedRadioIndexfrequencyOfBra_shopping == 2) {
            model.setQ9("38");
        } else if (selectedRadioIndexfrequencyOfBra_shopping == 3) {
            model.setQ9("39");
        } else if (selectedRadioIndexfrequencyOfBra_shopping == 4) {
            model.setQ9("85");
        }


        if (selectedRadioIndexreasonToBuy == 0) {
            model.setQ25("86");
        } else if (selectedRadioIndexreasonToBuy == 1) {
            model.setQ25("87");
        } else if (selectedRadioIndexreasonToBuy == 2) {
            model.setQ25("88");
        } else if (selectedRadioIndexreasonToBuy == 3) {
            model.setQ25("89");
        }


        // Only three options here, so a checked index of 3 or more would leave Q26 unset.
        if (selectedRadioIndexnoOfPanties == 0) {
            model.setQ26("90");
        } else if (selectedRadioIndexnoOfPanties == 1) {
            model.setQ26("91");
        } else if (selectedRadioIndexnoOfPanties == 2) {
            model.setQ26("92");
        }


        if (selectedRadioIndexpantiesShopping == 0) {
            model.setQ10("40");
        } else if (selectedRadioIndexpantiesShopping == 1) {
            model.setQ10("41");
        } else if (selectedRadioIndexpantiesShopping == 2) {
            model.setQ10("42");
        } else if (selectedRadioIndexpantiesShopping == 3) {
            model.setQ10("43");
        } else if (selectedRadioIndexpantiesShopping == 4) {
            model.setQ10("44");
        }


        // Six options: index 0 sends "95", and each later index sends the next number, up to "100"
        // for index 5.
        if (selectedRadioIndexreasonToBuyPanties == 0) {
            model.setQ27("95");
        } else if (selectedRadioIndexreasonToBuyPanties == 1) {
            model.setQ27("96");
        } else if (selectedRadioIndexreasonToBuyPanties == 2) {
            model.setQ27("97");
        } else if (selectedRadioIndexreasonToBuyPanties == 3) {
            model.setQ27("98");
        } else if (selectedRadioIndexreasonToBuyPanties == 4) {
            model.setQ27("99");
        }else if (selectedRadioIndexreasonToBuyPanties == 5) {
            model.setQ27("100");
        }

        // Any status other than "NO", in any letter case, is sent as "YES"; the listener only ever
        // passes "NO" or "YES".
        if (status.equalsIgnoreCase("NO")) {
            model.setIs_playing("NO");
        } else {
            model.setIs_playing("YES");
        }
        // ApiManager reports progress, success and failure back to this fragment's
        // ResponseProgressListener methods.
        hitApi(model, status);


        // Play more moves to level 5 at once, without waiting for the server's answer. The later
        // response does not navigate again because step is "YES". End quiz navigates in
        // onResponseCompleted instead.
        if (status.equalsIgnoreCase("YES")) {
            position = TransactionWizardActivity.QUESTION_LEVEL_5_FRARGMENT;
            if (null != mCallbacks) {
                mCallbacks.onFragmentSelected(position, null);
            }
        }

    }

    /**
     * Each branch checks valid() first and records the path in step before building the request,
     * because onResponseCompleted reads step once the server answers.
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

    private void hitApi(Step1QuationaireRequest model, String status) {
        // This fragment is passed as the listener, so the callbacks below receive the outcome of
        // this call.
        ApiManager.hitQuestionaire(getActivity(), this, model);
    }

    private boolean valid() {
        // Checks the questions in screen order and stops at the first gap, so at most one toast
        // appears per click. isValid becomes true only when all six groups have a checked button
        // and both spinners have a selection.
        boolean isValid = false;
        int selectedRadioIdnoOfBra = radioBrasOwned.getCheckedRadioButtonId();

        // getCheckedRadioButtonId() returns -1 when no button in the group is checked.
        if (selectedRadioIdnoOfBra == -1) {
            Toast.makeText(getActivity(), "Please select no of bras owned", Toast.LENGTH_SHORT).show();

        } else {
            int selectedRadioIdfrequencyOfBra_shopping = radioFrequency.getCheckedRadioButtonId();
            if (selectedRadioIdfrequencyOfBra_shopping == -1) {
                Toast.makeText(getActivity(), "Please select Frequency of bra shopping", Toast.LENGTH_SHORT).show();

            } else {
                int selectedRadioIdreasonToBuy = radioReasonToBuy.getCheckedRadioButtonId();
                if (selectedRadioIdreasonToBuy == -1) {
                    Toast.makeText(getActivity(), "Please select reason to buy new bra", Toast.LENGTH_SHORT).show();

                } else if (spinnerOtherBraBrand.getSelectedItemPosition() < 0) {
                    Toast.makeText(getActivity(), "Please select other bra brand ", Toast.LENGTH_SHORT).show();
                } else {
                    int selectedRadioIdnoOfPanties = radioManyPanties.getCheckedRadioButtonId();
                    if (selectedRadioIdnoOfPanties == -1) {
                        Toast.makeText(getActivity(), "Please select no. of panties owned ", Toast.LENGTH_SHORT).show();

                    } else {
                        int selectedRadioIdpantiesShopping = radioShoppingPanties.getCheckedRadioButtonId();
                        if (selectedRadioIdpantiesShopping == -1) {
                            Toast.makeText(getActivity(), "Please select frequency of panties shopping", Toast.LENGTH_SHORT).show();

                        } else {
                            int selectedRadioIdreasonToBuyPanties = radioReasonToBuyPanties.getCheckedRadioButtonId();
                            if (selectedRadioIdreasonToBuyPanties == -1) {
                                Toast.makeText(getActivity(), "Please select reason to buy new panties", Toast.LENGTH_SHORT).show();

                            } else if (spinnerOtherPantyBrand.getSelectedItemPosition() < 0) {
                                Toast.makeText(getActivity(), "Please select other panty brand name", Toast.LENGTH_SHORT).show();
                            } else {
                                isValid = true;
                            }
                        }


                    }
                }
            }
        }
        return isValid;
    }


    @Override
    public void onResponseInProgress() {
        showProgressBar();

    }

    @Override
    public void onResponseCompleted(Object result, Object status) {
        hideProgressBar();
        // Navigation happens only when status is the Integer 18 and the result is non-null; any
        // other outcome just hides the progress bar.
        if (status instanceof Integer && ((int) status == 18)) {
            // The cast expects a QuestionaireSuccessResponse for this status, and another type
            // would throw ClassCastException.
            QuestionaireSuccessResponse questionaireSuccessResponse = (QuestionaireSuccessResponse) result;
            // Only the end-quiz path navigates here, because the play-more path already moved to
            // level 5 in setUpParam.
            if (questionaireSuccessResponse != null && step.equalsIgnoreCase("NO")) {
                // The response is kept in the shared AppUtils field before the wizard switches
                // screens.
                AppUtils.questionaireSuccessResponse = questionaireSuccessResponse;
                position = TransactionWizardActivity.QUESTION_INCOMPLETE_FRARGMENT;
                if (null != mCallbacks) {
                    mCallbacks.onFragmentSelected(position, null);
                }
            }
        }
    }

    @Override
    public void onResponseFailed(FailureCodes errorcode) {
        // Each listed code hides the progress bar, and only NO_INTERNET also shows a toast; a code
        // not listed here leaves the bar showing.
        switch (errorcode) {
            case API_ERROR:
                hideProgressBar();
                break;
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
        }
    }
}
