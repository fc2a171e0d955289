/*
 * Collects the fifth and last questionnaire level, about periods and intimate hygiene, and sends
 * it as a "step5" request. onViewCreated binds five radio groups and wires the end-quiz button to
 * the listener field. A click first runs valid(), which stops at the first unanswered group.
 * setUpParam() then maps each checked position to a fixed option code, marks is_playing as "NO"
 * and sends the request through ApiManager with this fragment as the listener. When the response
 * arrives with status 18 and a non-null result, it is stored in AppUtils and the wizard moves to
 * the final screen.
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

public class QuestionLevel5Fragment extends BaseProductFragment implements View.OnClickListener, ResponseProgressListener {
    public static String TAG = QuestionLevel5Fragment.class.getSimpleName();
    public Activity mActivity;
    /**
     * Host activity seen as IFragmentCallbacks; it is set in onAttach, cleared in onDetach and
     * null-checked before each navigation call.
     */
    private IFragmentCallbacks mCallbacks;
    private int position;
    /**
     * Five single-choice questions, checked for a selection in valid() and read by position in
     * setUpParam.
     */
    private RadioGroup radioPeriodFlow, radioPeriodProblem, radioToolUsed, radioIntimateHygen, radioSubscription;

    public QuestionLevel5Fragment() {
    }

    public static QuestionLevel5Fragment newInstance() {
        return new QuestionLevel5Fragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time when the host lacks IFragmentCallbacks, rather
        // than failing later at navigation.
        try {
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A response that arrives after detach then skips navigation through the null check in
        // onResponseCompleted.
        mCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_lbfive, container, false);
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioPeriodFlow = (RadioGroup) view.findViewById(R.id.radio_periodFlow);
        radioPeriodProblem = (RadioGroup) view.findViewById(R.id.radio_periodProblem);
        radioToolUsed = (RadioGroup) view.findViewById(R.id.radio_toolToTrackPeriod);
        radioIntimateHygen = (RadioGroup) view.findViewById(R.id.radio_intimateHygiene);
        radioSubscription = (RadioGroup) view.findViewById(R.id.radio_subscription);
        ((Button) view.findViewById(R.id.btn_end_quiz)).setOnClickListener(listener);

    }

    private void setUpParam() {
        Step1QuationaireRequest model = new Step1QuationaireRequest();
        // The start step comes from the questionnaire response already stored in AppUtils, so that
        // response must be set before this submit runs.
        model.setStart_step(AppUtils.questionaireReaponse.getStart_step());
        model.setStep("step5");

        // Positions come from indexOfChild, so they count every child view of the group, not only
        // radio buttons.
        int selectedRadioIndexperiodFlow = radioPeriodFlow.indexOfChild(radioPeriodFlow.findViewById(radioPeriodFlow.getCheckedRadioButtonId()));
        int selectedRadioIndexperiodProblem = radioPeriodProblem.indexOfChild(radioPeriodProblem.findViewById(radioPeriodProblem.getCheckedRadioButtonId()));
        int selectedRadioIndextoolToTrackPeriod = radioToolUsed.indexOfChild(radioToolUsed.findViewById(radioToolUsed.getCheckedRadioButtonId()));
        int selectedRadioIndexintimateHygiene = radioIntimateHygen.indexOfChild(radioIntimateHygen.findViewById(radioIntimateHygen.getCheckedRadioButtonId()));
        int selectedRadioIndexsubscription = radioSubscription.indexOfChild(radioSubscription.findViewById(radioSubscription.getCheckedRadioButtonId()));


        // The position of the checked button in its group is compared with 0, 1, 2 and so on, and
        // each match sends a fixed option code. A non-matching position leaves that Q field unset.
        if (selectedRadioIndexperiodFlow == 0) {
            model.setQ29("117");
        } else if (selectedRadioIndexperiodFlow == 1) {
            model.setQ29("118");
        } else if (selectedRadioIndexperiodFlow == 2) {
            model.setQ29("119");
        }


        if (selectedRadioIndexperiodProblem == 0) {
            model.setQ30("120");
        } else if (selectedRadioIndexperiodProblem == 1) {
            model.setQ30("121");
        } else if (selectedRadioIndexperiodProblem == 2) {
            model.setQ30("122");
        } else if (selectedRadioIndexperiodProblem == 3) {
            model.setQ30("123");
        }

        // Two options only: index 0 sends "124" and index 1 sends "125", and any other index
        // leaves Q31 unset.
        if (selectedRadioIndextoolToTrackPeriod == 0) {
            model.setQ31("124");
        } else if (selectedRadioIndextoolToTrackPeriod == 1) {
            model.setQ31("125");
        }

        if (selectedRadioIndexintimateHygiene == 0) {
            model.setQ32("126");
        } else if (selectedRadioIndexintimateHygiene == 1) {
            model.setQ32("127");
        } else if (selectedRadioIndexintimateHygiene == 2) {
            model.setQ32("128");
        }


        // Example: checking the third button (index 2) sends Q33 as "131".
        if (selectedRadioIndexsubscription == 0) {
            model.setQ33("129");
        } else if (selectedRadioIndexsubscription == 1) {
            model.setQ33("130");
        } else if (selectedRadioIndexsubscription == 2) {
            model.setQ33("131");
        }
        // Always "NO" here, because this screen ends the quiz and offers no further level.
        model.setIs_playing("NO");
        hitApi(model);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_end_quiz) {
                // The request is built only after every group has an answer, so every checked
                // index used in setUpParam is at least 0.
                if (valid()) {
                    setUpParam();
                }
            }
        }
    };

    private void hitApi(Step1QuationaireRequest model) {
        // This fragment is the listener, so progress and results come back to the callbacks below.
        ApiManager.hitQuestionaire(getActivity(), this, model);
    }

    private boolean valid() {
        // Nested checks in screen order stop at the first unanswered group, so at most one toast
        // appears per click; -1 from getCheckedRadioButtonId() means nothing is checked.
        boolean isValid = false;
        int selectedRadioIdperiodFlow = radioPeriodFlow.getCheckedRadioButtonId();

        if (selectedRadioIdperiodFlow == -1) {
            Toast.makeText(getActivity(), "Please select period flow", Toast.LENGTH_SHORT).show();

        } else {
            int selectedRadioIdperiodProblem = radioPeriodProblem.getCheckedRadioButtonId();
            if (selectedRadioIdperiodProblem == -1) {
                Toast.makeText(getActivity(), "Please select period problem", Toast.LENGTH_SHORT).show();

            } else {
                int selectedRadioIdtoolToTrackPeriod = radioToolUsed.getCheckedRadioButtonId();
                if (selectedRadioIdtoolToTrackPeriod == -1) {
                    Toast.makeText(getActivity(), "Please select tool for track period", Toast.LENGTH_SHORT).show();

                } else {
                    int selectedRadioIdintimateHygiene = radioIntimateHygen.getCheckedRadioButtonId();
                    if (selectedRadioIdintimateHygiene == -1) {
                        Toast.makeText(getActivity(), "Please select intimate hygiene", Toast.LENGTH_SHORT).show();

                    } else {
                        int selectedRadioIdsubscription = radioSubscription.getCheckedRadioButtonId();
                        if (selectedRadioIdsubscription == -1) {
                            Toast.makeText(getActivity(), "Please select subscription", Toast.LENGTH_SHORT).show();

                        } else {
                            isValid = true;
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
        // Any status other than the Integer 18, or a null result, only hides the progress bar and
        // stays on this screen. The cast expects a QuestionaireSuccessResponse for this status and
        // would throw ClassCastException for another type.
        if (status instanceof Integer && ((int) status == 18)) {
            QuestionaireSuccessResponse questionaireSuccessResponse = (QuestionaireSuccessResponse) result;
            if (questionaireSuccessResponse != null) {
                // The response is kept in the shared AppUtils field before the wizard shows the
                // final screen.
                AppUtils.questionaireSuccessResponse = questionaireSuccessResponse;
                position = TransactionWizardActivity.QUESTION_FINAL_FRARGMENT;
                if (null != mCallbacks) {
                    mCallbacks.onFragmentSelected(position, null);
                }
            }
        }

    }


    @Override
    public void onResponseFailed(FailureCodes errorcode) {
        // Every listed code hides the progress bar, and NO_INTERNET also shows a toast; a code not
        // listed here leaves the bar visible.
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

    @Override
    public void onClick(View view) {

    }
}
