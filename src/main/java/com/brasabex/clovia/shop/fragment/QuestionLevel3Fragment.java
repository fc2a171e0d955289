/*
 * Collects the third questionnaire step: workout, workout style and active-wear problem, each a
 * single radio group. The flow matches level 2: a button checks the form, records "YES" or "NO" in
 * step, and sends a "step3" Step1QuationaireRequest through ApiManager. This fragment receives the
 * progress callbacks. Answers are sent as fixed codes chosen by each checked button's position in
 * its group, not as its label. "Play more" moves to level 4 at once. "End quiz" waits for a
 * response with code 18, stores it in AppUtils.questionaireSuccessResponse and asks the host for
 * the incomplete-success screen.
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

public class QuestionLevel3Fragment extends BaseProductFragment implements View.OnClickListener, ResponseProgressListener {

    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    private int position;
    public Activity mActivity;
    /**
     * Set in onAttach and cleared in onDetach. Navigation calls check for null, so a reply after
     * detach does not navigate.
     */
    private IFragmentCallbacks mCallbacks;

    private RadioGroup radioWorkout;
    private RadioGroup radioWorkoutStyle;
    private RadioGroup radioActiveWearProblem;
    /**
     * Holds "YES" or "NO" from the last valid press. onResponseCompleted reads it, so it is set
     * before the request is sent.
     */
    private String step;


    public static QuestionLevel3Fragment newInstance() {
        QuestionLevel3Fragment questionLevel3Fragment = new QuestionLevel3Fragment();
        return questionLevel3Fragment;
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
        View view = inflater.inflate(R.layout.fragment_confirmation_lbthree, container, false);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // valid() and setUpParam read these groups, so the buttons are wired only after all three
        // are bound.
        radioWorkout = (RadioGroup) view.findViewById(R.id.radio_workout);
        radioWorkoutStyle = (RadioGroup) view.findViewById(R.id.radio_workout_style);
        radioActiveWearProblem = (RadioGroup) view.findViewById(R.id.radio_active_wear);

        ((Button) view.findViewById(R.id.btn_end_quiz)).setOnClickListener(listener);
        ((Button) view.findViewById(R.id.btn_play_more)).setOnClickListener(listener);
    }

    /**
     * Both buttons check the form first, then record their choice in step before building the
     * request. An invalid form sends nothing and leaves step as it was.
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

    private void setUpParam(String playing) {
        Step1QuationaireRequest request = new Step1QuationaireRequest();
        request.setStart_step(AppUtils.questionaireReaponse.getStart_step());//Initial step
        request.setStep("step3");

        // These are the positions of the checked buttons within each group; valid() has ensured
        // each group has a selection. Each position is
        // compared against small fixed values, and any position outside the listed values leaves that
        // question unset on the request.
        int intWorkoutIndex = radioWorkout.indexOfChild(radioWorkout.findViewById(radioWorkout.getCheckedRadioButtonId()));
        // indexOfChild counts every child view of the group. The positions match the codes below
        // only while each group holds just its radio buttons, in order.
        int intWorkoutStyle = radioWorkoutStyle.indexOfChild(radioWorkoutStyle.findViewById(radioWorkoutStyle.getCheckedRadioButtonId()));
        int intProblemWithActiveWear = radioActiveWearProblem.indexOfChild(radioActiveWearProblem.findViewById(radioActiveWearProblem.getCheckedRadioButtonId()));

        // Each position maps to one code string. For example, picking the third workout-style
        // button gives index 2, which sets q23 to "74".
        if (intWorkoutIndex == 0) {
            request.setQ22("70");
        } else if (intWorkoutIndex == 1) {
            request.setQ22("71");
        }

        if (intWorkoutStyle == 0) {
            request.setQ23("72");
        } else if (intWorkoutStyle == 1) {
            request.setQ23("73");
        } else if (intWorkoutStyle == 2) {
            request.setQ23("74");
        } else if (intWorkoutStyle == 3) {
            request.setQ23("75");
        } else if (intWorkoutStyle == 4) {
            request.setQ23("76");
        } else if (intWorkoutStyle == 5) {
            request.setQ23("77");
        } else if (intWorkoutStyle == 6) {
            request.setQ23("78");
        }


        // This question has six listed positions, 0 to 5, one fewer than workout style's seven.
        if (intProblemWithActiveWear == 0) {
            request.setQ24("79");
        } else if (intProblemWithActiveWear == 1) {
            request.setQ24("80");
        } else if (intProblemWithActiveWear == 2) {
            request.setQ24("81");
        } else if (intProblemWithActiveWear == 3) {
            request.setQ24("82");
        } else if (intProblemWithActiveWear == 4) {
            request.setQ24("83");
        } else if (intProblemWithActiveWear == 5) {
            request.setQ24("84");
        }

        // Any value other than "NO", compared without case, is sent as "YES".
        if (playing.equalsIgnoreCase("NO")) {
            request.setIs_playing("NO");//  YES if playing more, else NO (finish the quiz)
        } else {
            request.setIs_playing("YES");
        }
        // The request is sent first. On "YES" the host switches to level 4 right away, while "NO"
        // waits for the reply before moving on.
        hitApi(request, playing);
        if (playing.equalsIgnoreCase("YES")) {
            position = TransactionWizardActivity.QUESTION_LEVEL_4_FRARGMENT;
            if (mCallbacks != null)
                mCallbacks.onFragmentSelected(position, null);
        }

    }

    /**
     * Passes this fragment as the listener, so the progress and result callbacks below handle the
     * reply.
     */
    private void hitApi(Step1QuationaireRequest request, String playing) {
        ApiManager.hitQuestionaire(getActivity(), this, request);

    }

    /**
     * Checks the groups in screen order and stops at the first one with no selection (-1), showing
     * one toast. It returns true only when all three have a choice.
     */
    private boolean valid() {
        boolean result = false;
        if (radioWorkout.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select workout", Toast.LENGTH_SHORT).show();
        } else if (radioWorkoutStyle.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select workout style", Toast.LENGTH_SHORT).show();
        } else if (radioActiveWearProblem.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select active wear", Toast.LENGTH_SHORT).show();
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
        // Only a second argument equal to the Integer 18 is handled. The cast of the first
        // argument happens only after that check, and a null response is ignored.
        if (object2 instanceof Integer && ((int) object2 == 18)) {
            QuestionaireSuccessResponse response = (QuestionaireSuccessResponse) object;
            if (response != null) {
                // Only the end-quiz path navigates here, because "YES" already moved on in
                // setUpParam. The response is stored first so the next screen can read its amount.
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
