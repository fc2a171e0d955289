/*
 * Second page of a fit-test pager: the user picks one of ten buttons, and the button's text is
 * stored under key "2" in the shared AppUtils.questionAnswerHashmap. The answer stored under "1"
 * is shown as the selected size. The chosen button is highlighted with the circle drawable, and
 * the previous choice is reset by matching its stored text. Next moves on through the pager
 * listener only once an answer exists, and Back always goes to the listener. A calculator dialog
 * sends two measurements and a unit through ApiManager with this fragment as the response
 * listener, and the reply switches the dialog between its input pane and its result pane.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.request.BraSizeRequest;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.BraSizeResponse;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

public class FiiTestQustionTwo extends BaseProductFragment implements OnClickListener, IListScreenListener, ResponseProgressListener {
    /**
     * The log tag takes the simple name of FitTestPagerFragment, not of this class.
     */
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    public Activity mActivity;
    Button one, two, three, four, five, six, seven, eight, nine, ten;
    IFitTestPagerClickInterFace clickInterFace;
    TextView txtSize, braSizeCalculator, txtBraSize, txtNoResponse;
    Button btGotIt;
    /**
     * The dialog and the view fields below it are reassigned on each showBraSizeDialog call, so
     * onResponseCompleted always updates the most recently built dialog.
     */
    Dialog sizeCalculator;
    LinearLayout llResquset, llResponse;
    String selectedSize;

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    /**
     * The listener and size are kept only in fields, not in the arguments Bundle. A fragment
     * created through the empty constructor has neither; onAttach then takes the listener from a
     * parent fragment or activity that implements the interface, else Next and Back do nothing.
     */
    public static FiiTestQustionTwo newInstance(IFitTestPagerClickInterFace clickinterFace, String selectedSize) {
        FiiTestQustionTwo fitTestQustionTwo = new FiiTestQustionTwo();
        fitTestQustionTwo.setClickInterface(clickinterFace);
        fitTestQustionTwo.setSelectedSize(selectedSize);
        return fitTestQustionTwo;
    }

    private void setClickInterface(IFitTestPagerClickInterFace clickinterFace) {
        clickInterFace = clickinterFace;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // A listener passed through newInstance is kept as is. Otherwise a parent fragment that
        // implements the interface is preferred over the activity.
        if (clickInterFace == null) {
            if (getParentFragment() instanceof IFitTestPagerClickInterFace) {
                clickInterFace = (IFitTestPagerClickInterFace) getParentFragment();
            } else if (activity instanceof IFitTestPagerClickInterFace) {
                clickInterFace = (IFitTestPagerClickInterFace) activity;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fittest_question_two, container, false);
        setHasOptionsMenu(true);

        // All ten answer buttons share this fragment's onClick. A button's text is the value
        // stored as the answer, and its id decides which button gets highlighted.
        one = (Button) view.findViewById(R.id.btn_one);
        two = (Button) view.findViewById(R.id.btn_two);
        three = (Button) view.findViewById(R.id.btn_three);
        four = (Button) view.findViewById(R.id.btn_four);
        five = (Button) view.findViewById(R.id.btn_five);
        six = (Button) view.findViewById(R.id.btn_six);
        seven = (Button) view.findViewById(R.id.btn_seven);
        eight = (Button) view.findViewById(R.id.btn_eight);
        nine = (Button) view.findViewById(R.id.btn_nine);
        ten = (Button) view.findViewById(R.id.btn_ten);

        TextView txt_title = (TextView) view.findViewById(R.id.title_txt);
        txt_title.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        one.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        two.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        three.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        four.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        five.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        six.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        seven.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        eight.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        nine.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        ten.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        TextView fit_title = (TextView) view.findViewById(R.id.fit_title);
        fit_title.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView txt_selected_size = (TextView) view.findViewById(R.id.txt_selected_size);
        txt_selected_size.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        txtSize = (TextView) view.findViewById(R.id.txt_selected_size_value);
        txtSize.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        braSizeCalculator = (TextView) view.findViewById(R.id.bra_size_calulator);
        braSizeCalculator.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView unsure = (TextView) view.findViewById(R.id.textunsure);
        unsure.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        ten.setOnClickListener(this);

        // The answer to question 1 is shown here and read again in onResume.
        if (AppUtils.questionAnswerHashmap.containsKey("1")) {
            txtSize.setText(AppUtils.questionAnswerHashmap.get("1"));

        }

        // Defaults to "" so the equals calls below work when no answer is stored. A stored value
        // that matches no button's text highlights nothing.
        String selected = "";
        if (AppUtils.questionAnswerHashmap.containsKey("2")) {
            selected = AppUtils.questionAnswerHashmap.get("2");
        }
        // The else-if chain highlights only the first button whose text equals the stored answer.
        // Example: if "2" holds btn_three's text, only three gets the circle background and white
        // text.
        if (selected.equals(one.getText().toString())) {
            one.setBackground(getResources().getDrawable(R.drawable.circle));
            one.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(two.getText().toString())) {
            two.setBackground(getResources().getDrawable(R.drawable.circle));
            two.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(three.getText().toString())) {
            three.setBackground(getResources().getDrawable(R.drawable.circle));
            three.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(four.getText().toString())) {
            four.setBackground(getResources().getDrawable(R.drawable.circle));
            four.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(five.getText().toString())) {
            five.setBackground(getResources().getDrawable(R.drawable.circle));
            five.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(six.getText().toString())) {
            six.setBackground(getResources().getDrawable(R.drawable.circle));
            six.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(seven.getText().toString())) {
            seven.setBackground(getResources().getDrawable(R.drawable.circle));
            seven.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(eight.getText().toString())) {
            eight.setBackground(getResources().getDrawable(R.drawable.circle));
            eight.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(nine.getText().toString())) {
            nine.setBackground(getResources().getDrawable(R.drawable.circle));
            nine.setTextColor(getResources().getColor(R.color.white));
        } else if (selected.equals(ten.getText().toString())) {
            ten.setBackground(getResources().getDrawable(R.drawable.circle));
            ten.setTextColor(getResources().getColor(R.color.white));
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button next = (Button) view.findViewById(R.id.nextbtn);
        next.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shared map rather than the selectedSize field. A missing key or an
                // empty string counts as no selection and shows the toast instead.
                String selectedSize = null;
                if (AppUtils.questionAnswerHashmap.containsKey("2")) {
                    selectedSize = AppUtils.questionAnswerHashmap.get("2");
                }
                if (!TextUtils.isEmpty(selectedSize)) {
                    // With no listener, as when none was passed in and onAttach found none, a
                    // valid Next tap does nothing.
                    if (clickInterFace != null) {
                        clickInterFace.onClickNext();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Select Cup Size", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView imgBack = (ImageView) view.findViewById(R.id.backbutton);
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterFace != null) {
                    clickInterFace.onBackClicked();
                }
            }
        });

        // braSizeCalculator was assigned in onCreateView, which always runs before onViewCreated.
        braSizeCalculator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBraSizeDialog();
            }
        });

    }

    /**
     * Handles only the ten answer buttons, because v is cast to Button. It captures the old
     * answer, stores the new one, resets the button that matches the old text, and then highlights
     * the clicked button by id. Example: the old answer is "B" and the user taps the button
     * labelled "C". The map now holds "C", the "B" button goes back to a white background with
     * black text, and the "C" button gets the circle. Tapping the same button twice resets it and
     * then highlights it again, so it stays selected.
     */
    @Override
    public void onClick(View v) {
        String previousAnswer = "";
        if (AppUtils.questionAnswerHashmap.containsKey("2")) {
            previousAnswer = AppUtils.questionAnswerHashmap.get("2");
        }
        // Overwrites the shared answer before the reset below runs. The reset still uses the
        // previousAnswer captured above, not the new value.
        AppUtils.questionAnswerHashmap.put("2", ((Button) v).getText().toString());

        if (previousAnswer.equals(one.getText().toString())) {
            one.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            one.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(two.getText().toString())) {
            two.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            two.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(three.getText().toString())) {
            three.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            three.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(four.getText().toString())) {
            four.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            four.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(five.getText().toString())) {
            five.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            five.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(six.getText().toString())) {
            six.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            six.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(seven.getText().toString())) {
            seven.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            seven.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(eight.getText().toString())) {
            eight.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            eight.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(nine.getText().toString())) {
            nine.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            nine.setTextColor(getResources().getColor(R.color.black));
        } else if (previousAnswer.equals(ten.getText().toString())) {
            ten.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            ten.setTextColor(getResources().getColor(R.color.black));
        }

        // Highlights the clicked button by its id, not by its text.
        switch (v.getId()) {
            case R.id.btn_one:
                one.setBackground(getResources().getDrawable(R.drawable.circle));
                one.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_two:
                two.setBackground(getResources().getDrawable(R.drawable.circle));
                two.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_three:
                three.setBackground(getResources().getDrawable(R.drawable.circle));
                three.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_four:
                four.setBackground(getResources().getDrawable(R.drawable.circle));
                four.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_five:
                five.setBackground(getResources().getDrawable(R.drawable.circle));
                five.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_six:
                six.setBackground(getResources().getDrawable(R.drawable.circle));
                six.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_seven:
                seven.setBackground(getResources().getDrawable(R.drawable.circle));
                seven.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_eight:
                eight.setBackground(getResources().getDrawable(R.drawable.circle));
                eight.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_nine:
                nine.setBackground(getResources().getDrawable(R.drawable.circle));
                nine.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_ten:
                ten.setBackground(getResources().getDrawable(R.drawable.circle));
                ten.setTextColor(getResources().getColor(R.color.white));
                break;
        }

    }

    /**
     * Refreshes the question-1 text each time the page resumes, so a change made under key "1"
     * while this view was kept is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.questionAnswerHashmap.containsKey("1")) {
            txtSize.setText(AppUtils.questionAnswerHashmap.get("1"));
        }
    }

    /**
     * Builds a fresh dialog on every call. setCancelable(false) means the back key and outside
     * touches do not close it; only the cancel icon dismisses it, or the Try Again path, which
     * also rebuilds it.
     */
    private void showBraSizeDialog() {
        sizeCalculator = new Dialog(getActivity());
        sizeCalculator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sizeCalculator.setCancelable(false);
        sizeCalculator.setContentView(R.layout.bra_size_calculator);
        ImageView iv_cancel = (ImageView) sizeCalculator.findViewById(R.id.iv_cancel);
        btGotIt = (Button) sizeCalculator.findViewById(R.id.btn_submit);
        EditText editMeasument = (EditText) sizeCalculator.findViewById(R.id.edit_measument);
        EditText editUnderBurst = (EditText) sizeCalculator.findViewById(R.id.edit_underburst);
        llResquset = (LinearLayout) sizeCalculator.findViewById(R.id.ll_calculator);
        llResponse = (LinearLayout) sizeCalculator.findViewById(R.id.ll_response);
        txtBraSize = (TextView) sizeCalculator.findViewById(R.id.txt_size_value);
        txtNoResponse = (TextView) sizeCalculator.findViewById(R.id.txt_response_value);
        RadioGroup toggle = (RadioGroup) sizeCalculator.findViewById(R.id.toggle);
        RadioButton inCmButton = (RadioButton) sizeCalculator.findViewById(R.id.cm);
        RadioButton inInchButton = (RadioButton) sizeCalculator.findViewById(R.id.inch);
        // The button text acts as a mode flag: "Submit" sends a request, and any other text, such
        // as the "Try Again" set after a 200 reply, rebuilds the dialog with empty inputs.
        btGotIt.setText("Submit");
        // Checked before the change listener is attached, so the listener does not run for this
        // first selection.
        inInchButton.setChecked(true);
        toggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.cm) {
                    inCmButton.setTextColor(getResources().getColor(R.color.white));
                    inInchButton.setTextColor(getResources().getColor(R.color.black));

                } else if (checkedId == R.id.inch) {
                    inInchButton.setTextColor(getResources().getColor(R.color.white));
                    inCmButton.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });
        btGotIt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btGotIt.getText().toString().equalsIgnoreCase("Submit")) {

                    // Both fields must be non-empty. isEmpty tests the untrimmed text, so input
                    // that is only whitespace passes here and is sent trimmed to an empty string.
                    // Values are not checked as numbers.
                    if (!TextUtils.isEmpty(editMeasument.getText().toString()) && !TextUtils.isEmpty(editUnderBurst.getText().toString())) {
                        BraSizeRequest braSizeRequest = new BraSizeRequest();
                        braSizeRequest.setOverBurst(editMeasument.getText().toString().trim());
                        braSizeRequest.setUnderBurst(editUnderBurst.getText().toString().trim());
                        // Any state other than cm checked sends "inch".
                        if (inCmButton.isChecked()) {
                            braSizeRequest.setSelectedType("cm");
                        } else {
                            braSizeRequest.setSelectedType("inch");

                        }
                        // The reply comes back through onResponseCompleted or onResponseFailed on
                        // this fragment, because this fragment is passed as the listener.
                        ApiManager.hitBraSizeCalculator(getActivity(), FiiTestQustionTwo.this, braSizeRequest);

                    } else {
                        Toast.makeText(getActivity(), "Please Enter the details", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Dismisses the current dialog and builds a new one, so every dialog field
                    // then points at the new views.
                    sizeCalculator.dismiss();
                    showBraSizeDialog();
                }


            }
        });
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeCalculator.dismiss();
            }
        });
        sizeCalculator.show();

    }

    /**
     * Empty bodies that the implemented interfaces require; no work is done for these calls.
     */
    @Override
    public void addToCart(Size size, Size size1, AvailableSize availableSize) {

    }

    @Override
    public void setAddToCardClicked(boolean add_to_card_clicked) {

    }

    @Override
    public void onResponseInProgress() {

    }

    @Override
    public void onResponseCompleted(Object resultObject, Object requestId) {
        // Request ids that are not Integers, or Integers other than 13, are ignored.
        if (requestId instanceof Integer) {
            // 13 identifies the bra size calculator request
            if (((Integer) requestId).intValue() == 13) {

                // Assumes the result for id 13 is a BraSizeResponse. A null result returns without
                // hiding the progress bar.
                BraSizeResponse braSizeResponse = (BraSizeResponse) resultObject;
                if (braSizeResponse != null) {
                    hideProgressBar();
                    // On 200 the input pane is hidden, the computed size is shown, and the button
                    // becomes "Try Again" so the next tap resets the dialog. On 400 the inputs
                    // stay visible with the server's error text, and the button stays "Submit".
                    // Any other status only hides the progress bar.
                    if (braSizeResponse.getStatus() == 200) {
                        llResquset.setVisibility(View.GONE);
                        llResponse.setVisibility(View.VISIBLE);
                        txtBraSize.setText(braSizeResponse.getResult());
                        btGotIt.setText("Try Again");
                    } else if (braSizeResponse.getStatus() == 400) {
                        llResquset.setVisibility(View.VISIBLE);
                        llResponse.setVisibility(View.GONE);
                        txtNoResponse.setVisibility(View.VISIBLE);
                        txtNoResponse.setText(braSizeResponse.getError());
                        btGotIt.setText("Submit");

                    }
                }
            }
        }
    }

    @Override
    public void onResponseFailed(FailureCodes failureCode) {
        // Each of the four listed failure codes hides the progress bar, and only NO_INTERNET also
        // shows a toast. Any other code falls through the switch with no action.
        switch (failureCode) {
            case API_ERROR:
                hideProgressBar();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
