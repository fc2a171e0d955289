/*
 * Runs the first fit-test question, a band-size choice among ten round buttons, and stores the
 * pressed button's label under key "1" in the shared AppUtils.questionAnswerHashmap. onCreateView
 * binds and styles the buttons and highlights the one whose label matches a stored answer. onClick
 * reverts the previous selection, highlights the new one and asks the pager, through the callback,
 * to move on. A calculator dialog collects two measurements and a unit and sends them through
 * ApiManager with this fragment as the response listener. onResponseCompleted then switches the
 * dialog between its input and result panels through widget fields that showBraSizeDialog fills.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Acts as its own click listener and network-response listener; the list-screen listener methods
 * have empty bodies.
 */
public class FitTestQuestionOne extends BaseProductFragment implements View.OnClickListener, IListScreenListener
, ResponseProgressListener {

    /**
     * Holds the simple name of FitTestPagerFragment, not of this class.
     */
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    IFitTestPagerClickInterFace clickInterFace;
    public Activity mActivity;
    /**
     * Band-size buttons. Their visible labels are also the values stored as answers, so the text
     * in the layout decides what gets saved and what gets matched on restore.
     */
    Button one, two, three, four, five, six, seven, eight, nine, ten;
    public FitTestQuestionOne() {
    }

    /**
     * The callback is set only through this factory; a fragment the system recreates without it
     * gets the callback in onAttach instead.
     */
    public static FitTestQuestionOne newInstance(IFitTestPagerClickInterFace clickInterFace) {
        FitTestQuestionOne fragment = new FitTestQuestionOne();
        fragment.setClickInterface(clickInterFace);
        return fragment;
    }

    private void setClickInterface(IFitTestPagerClickInterFace clickInterFace) {
        this.clickInterFace = clickInterFace;
    }

    /**
     * Link that opens the size-calculator dialog; its click listener is attached in onViewCreated.
     */
    TextView braSizeCalculator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The null check keeps a callback already passed to newInstance; the parent fragment is
        // used only when it implements the interface.
        if (clickInterFace == null && getParentFragment() instanceof IFitTestPagerClickInterFace)
            clickInterFace = (IFitTestPagerClickInterFace) getParentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addToCart(Size size, Size fitSize, AvailableSize availableSize) {

    }

    @Override
    public void setAddToCardClicked(boolean addToCartClicked) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fittest_question_one, container, false);

         // All ten buttons must exist in the layout, because each is styled and given a listener
         // right away without a null check.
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

        TextView txt_title = (TextView)view.findViewById(R.id.title_txt);
        txt_title.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        TextView txt_fittest = (TextView)view.findViewById(R.id.fit_title);
        txt_fittest.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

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

        braSizeCalculator = (TextView) view.findViewById(R.id.bra_calculator);
        braSizeCalculator.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView txt_unsure = (TextView) view.findViewById(R.id.textunsure);
        txt_unsure.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        // The ten buttons share onClick, which identifies the pressed one by its id.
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

        // Starts empty so that an absent key "1" gives a non-null string for the label comparisons
        // below.
        String str="";
        if(AppUtils.questionAnswerHashmap.containsKey("1")) {
            str = AppUtils.questionAnswerHashmap.get("1");
        }

        // Matches the stored answer against button labels rather than ids: if key "1" holds the
        // fifth button's text, that button gets the filled circle with white text. The chain stops
        // at the first match.
        if(str.equals(one.getText().toString())) {
            one.setBackground(getResources().getDrawable(R.drawable.circle));
            one.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(two.getText().toString())) {
            two.setBackground(getResources().getDrawable(R.drawable.circle));
            two.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(three.getText().toString())) {
            three.setBackground(getResources().getDrawable(R.drawable.circle));
            three.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(four.getText().toString())) {
            four.setBackground(getResources().getDrawable(R.drawable.circle));
            four.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(five.getText().toString())) {
            five.setBackground(getResources().getDrawable(R.drawable.circle));
            five.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(six.getText().toString())) {
            six.setBackground(getResources().getDrawable(R.drawable.circle));
            six.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(seven.getText().toString())) {
            seven.setBackground(getResources().getDrawable(R.drawable.circle));
            seven.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(eight.getText().toString())) {
            eight.setBackground(getResources().getDrawable(R.drawable.circle));
            eight.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(nine.getText().toString())) {
            nine.setBackground(getResources().getDrawable(R.drawable.circle));
            nine.setTextColor(getResources().getColor(R.color.white));
        }else if(str.equals(ten.getText().toString())) {
            ten.setBackground(getResources().getDrawable(R.drawable.circle));
            ten.setTextColor(getResources().getColor(R.color.white));
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button nextButton = (Button) view.findViewById(R.id.nextbtn);
        nextButton.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard runs whether an answer came from a tap now or was restored: a
                // missing or empty key "1" shows a toast instead of moving on.
                if(!TextUtils.isEmpty(AppUtils.questionAnswerHashmap.containsKey("1") ? AppUtils.questionAnswerHashmap.get("1") : null))
                clickInterFace.onClickNext();
                else
                    Toast.makeText(getActivity(),"Please Select Band Size",Toast.LENGTH_SHORT).show();
            }
        });

        ImageView back = view.findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterFace.onBackClicked();
            }
        });

        // braSizeCalculator was bound in onCreateView, which runs before this method, so the field
        // is set here.
        braSizeCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBraSizeDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Keeps the old answer before the pressed button's label replaces it, so the previously
        // highlighted button can go back to the white circle and black text.
        String str = "";
        if(AppUtils.questionAnswerHashmap.containsKey("1")) {
            str = AppUtils.questionAnswerHashmap.get("1");
        }

        // The cast holds because only the ten Buttons register this listener.
        AppUtils.questionAnswerHashmap.put("1",((Button)v).getText().toString());

        // When the old and new answers are the same button, it is first reverted and then
        // highlighted again by the switch below, so it still ends up selected.
        if(str.equals(one.getText().toString())) {
            one.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            one.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(two.getText().toString())) {
            two.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            two.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(three.getText().toString())) {
            three.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            three.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(four.getText().toString())) {
            four.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            four.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(five.getText().toString())) {
            five.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            five.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(six.getText().toString())) {
            six.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            six.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(seven.getText().toString())) {
            seven.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            seven.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(eight.getText().toString())) {
            eight.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            eight.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(nine.getText().toString())) {
            nine.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            nine.setTextColor(getResources().getColor(R.color.black));
        }else if(str.equals(ten.getText().toString())) {
            ten.setBackground(getResources().getDrawable(R.drawable.all_circle_white_bg));
            ten.setTextColor(getResources().getColor(R.color.black));
        }

        // Highlights the pressed button by id; its label has already been stored above.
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

        // Choosing a band size moves the pager on at once; the next button still lets a user move
        // on when returning to a page that already has an answer.
        clickInterFace.onClickNext();
    }

    /**
     * Kept in a field so that onDestroyView can dismiss a dialog still on screen, and so the Try
     * Again path can dismiss it and build a new one.
     */
    private Dialog sizeCalculator;

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view is torn down so that it does not outlive the
        // fragment's view.
        if (sizeCalculator != null && sizeCalculator.isShowing()) {
            sizeCalculator.dismiss();
        }
        super.onDestroyView();
    }

    private void showBraSizeDialog() {
        // Builds a new dialog on each call and overwrites this field and the widget fields that
        // the response handler writes to. With setCancelable(false), neither back nor an outside
        // touch closes it; only the cancel icon, Try Again or onDestroyView does.
        sizeCalculator = new Dialog(getActivity());
        sizeCalculator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sizeCalculator.setCancelable(false);
        sizeCalculator.setContentView(R.layout.bra_size_calculator);

        ImageView ivCancel = (ImageView) sizeCalculator.findViewById(R.id.iv_cancel);
        btGotIt = (Button) sizeCalculator.findViewById(R.id.btn_submit);
        final EditText overBurstValue = (EditText) sizeCalculator.findViewById(R.id.edit_measument);
        final EditText underBurstValue = (EditText) sizeCalculator.findViewById(R.id.edit_underburst);

        // The input panel and the result panel share one dialog; onResponseCompleted shows one of
        // them and hides the other.
        llResquset = (LinearLayout)sizeCalculator.findViewById(R.id.ll_calculator);
        llResponse = (LinearLayout)sizeCalculator.findViewById(R.id.ll_response);
        txtSize = (TextView) sizeCalculator.findViewById(R.id.txt_size_value);
        txtNoResponse =(TextView) sizeCalculator.findViewById(R.id.txt_response_value);
        RadioGroup rgToggle = (RadioGroup) sizeCalculator.findViewById(R.id.toggle);
        final RadioButton rbCm = (RadioButton) sizeCalculator.findViewById(R.id.cm);
        final RadioButton rbInch = (RadioButton) sizeCalculator.findViewById(R.id.inch);

        // Every new dialog starts in Submit mode with inches checked. From here on, the button's
        // own text serves as the dialog's mode flag.
        btGotIt.setText("Submit");
        // Inches is checked before the change listener is attached, so this does not run the
        // listener, and the first text colours come from the layout.
        rbInch.setChecked(true);

        // Gives the checked unit white text and the other unit black text.
        rgToggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.cm:
                        rbCm.setTextColor(getResources().getColor(R.color.white));
                        rbInch.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case R.id.inch:
                        rbInch.setTextColor(getResources().getColor(R.color.white));
                        rbCm.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
            }
        });

        btGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the mode from the button label. "Submit" sends a request; any other label,
                // such as the "Try Again" set after a result, dismisses this dialog and opens a
                // fresh one with empty fields.
                if(btGotIt.getText().toString().equalsIgnoreCase("Submit")) {
                    // Both measurements must be non-empty. They are only trimmed and are not
                    // checked as numbers here.
                    if (TextUtils.isEmpty(overBurstValue.getText().toString()) || TextUtils.isEmpty(underBurstValue.getText().toString())) {
                        Toast.makeText(getActivity(), "Please Enter the details", Toast.LENGTH_SHORT).show();
                    } else {
                        BraSizeRequest request = new BraSizeRequest();
                        request.setOverBurst(overBurstValue.getText().toString().trim());
                        request.setUnderBurst(underBurstValue.getText().toString().trim());
                        // The unit sent is "cm" only when the centimetre option is checked, and
                        // "inch" otherwise.
                        if (rbCm.isChecked())
                            request.setSelectedType("cm");
                        else
                            request.setSelectedType("inch");

                        // Passes this fragment as the listener, so the result reaches
                        // onResponseCompleted or onResponseFailed below.
                        ApiManager.hitBraSizeCalculator(getActivity(), FitTestQuestionOne.this, request);
                    }
                }else {
                    // The old dialog is dismissed first so that the new one from showBraSizeDialog
                    // replaces it instead of stacking on top.
                    sizeCalculator.dismiss();
                    showBraSizeDialog();
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizeCalculator.dismiss();
            }
        });

        // Shown last, after all listeners and the initial mode are in place.
        sizeCalculator.show();
    }

    @Override
    public void onResponseCompleted(Object response, Object responseCode) {

        // Responses are matched by the Integer tag passed as responseCode. Tags other than the one
        // below are ignored.
        if (responseCode instanceof Integer) {
            // The switch runs only for Integer tags, since the cast would fail on anything else.
            switch ((int) responseCode) {
                // bra size calculator request
                case 13:
                    // For tag 13 the response is cast to BraSizeResponse. A null response skips
                    // everything, including hideProgressBar.
                    BraSizeResponse braSizeResponse = (BraSizeResponse) response;
                    if (braSizeResponse != null) {
                        hideProgressBar();
                        // Only statuses 200 and 400 change the dialog; any other status just hides
                        // the progress bar. On 200 the input panel is hidden, the returned size is
                        // shown, and the button is relabelled so that its next press starts a new
                        // dialog.
                        if (braSizeResponse.getStatus() == 200) {
                            llResquset.setVisibility(View.GONE);
                            llResponse.setVisibility(View.VISIBLE);
                            txtSize.setText(braSizeResponse.getResult());
                            btGotIt.setText("Try Again");
                        }
                        else if(braSizeResponse.getStatus() == 400){
                            // On 400 the input panel stays visible with the values entered, the
                            // returned error text is shown, and the button stays in Submit mode,
                            // so the user can edit the values and send again.
                            llResquset.setVisibility(View.VISIBLE);
                            llResponse.setVisibility(View.GONE);
                            txtNoResponse.setVisibility(View.VISIBLE);
                            txtNoResponse.setText(braSizeResponse.getError());
                            btGotIt.setText("Submit");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResponseFailed(FailureCodes failCode) {

        // Each listed failure hides the progress bar and leaves the dialog as it is, so the user
        // can submit again. Only NO_INTERNET also shows a toast, and failure codes not listed here
        // do nothing.
        switch (failCode) {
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

    /**
     * Has an empty body, so nothing happens when a request starts.
     */
    @Override
    public void onResponseInProgress() {
    }


    /**
     * Dialog widgets are held as fields so that onResponseCompleted can update the dialog that
     * showBraSizeDialog built last.
     */
    Button btGotIt;
    /**
     * Input panel and result panel of the current dialog; the first name is used as spelled
     * throughout.
     */
    LinearLayout llResquset,llResponse;
    /**
     * Result size text and error text of the current dialog.
     */
    TextView txtSize,txtNoResponse;
}
