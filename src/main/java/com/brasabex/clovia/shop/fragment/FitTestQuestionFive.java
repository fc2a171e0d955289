/*
 * Shows fit-test question five as three tappable options and keeps the single answer, "1", "2" or
 * "3", under key "5" in the shared AppUtils.questionAnswerHashmap. The chosen option is
 * highlighted pink and a suggestion line is shown. The highlight is restored from the map when the
 * view is created. Next advances through the click interface only once an answer exists; otherwise
 * it shows a toast. Back always calls onBackClicked on the click interface.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.utility.AppUtils;

public class FitTestQuestionFive extends BaseProductFragment implements View.OnClickListener,IListScreenListener {
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    public Activity mActivity;
    LinearLayout llOne, llTwo, llThree, llSuggesion;
    TextView suggestion;
    /**
     * Comes from newInstance or, failing that, from the parent fragment in onAttach.
     */
    IFitTestPagerClickInterFace clickInterFace;

    public static FitTestQuestionFive newInstance(IFitTestPagerClickInterFace clickInterFace) {
        FitTestQuestionFive fragment = new FitTestQuestionFive();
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
        // Covers instances whose clickInterFace was never set, using the parent fragment when it
        // implements the interface.
        if (clickInterFace == null && getParentFragment() instanceof IFitTestPagerClickInterFace)
            clickInterFace = (IFitTestPagerClickInterFace) getParentFragment();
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
        View view = inflater.inflate(R.layout.fittest_question_five, container, false);
        setHasOptionsMenu(true);
        llOne = (LinearLayout) view.findViewById(R.id.ll_one);
        // All three options share this fragment's onClick, which tells them apart by view id.
        llOne.setOnClickListener(this);
        llTwo = (LinearLayout) view.findViewById(R.id.ll_two);
        llTwo.setOnClickListener(this);
        llThree = (LinearLayout) view.findViewById(R.id.ll_three);
        llThree.setOnClickListener(this);
        llSuggesion = (LinearLayout) view.findViewById(R.id.llsuggesion);
        suggestion = (TextView) view.findViewById(R.id.txt_suggested_des);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button button = view.findViewById(R.id.nextbtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String score = null;
                // Reads the answer from the shared map instead of from view state, so an answer
                // saved earlier also lets the user continue.
                if (AppUtils.questionAnswerHashmap.containsKey("5"))
                    score = AppUtils.questionAnswerHashmap.get("5");
                // TextUtils.isEmpty treats both a missing answer and an empty string as
                // unanswered.
                if (!TextUtils.isEmpty(score)) {
                    clickInterFace.onClickNext();
                } else {
                    Toast.makeText(getActivity(), "Please select appropriate option.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView imageView = view.findViewById(R.id.backbutton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterFace.onBackClicked();
            }
        });
        // Defaults to "" so the equals calls below are made on a non-null value when key "5" is
        // absent.
        String tagValue = "";
        if (AppUtils.questionAnswerHashmap.containsKey("5"))
            tagValue = AppUtils.questionAnswerHashmap.get("5");
        // Restores the highlight and suggestion for a previously saved answer; with no answer,
        // every option keeps its layout background and the suggestion keeps its layout visibility.
        if (tagValue.equals("1")) {
            llOne.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("Great! You’re now one step closer to finding that perfect bra!");
        } else if (tagValue.equals("2")) {
            llTwo.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("Great! You’re now one step closer to finding that perfect bra!");
        } else if (tagValue.equals("3")) {
            llThree.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("Great! You’re now one step closer to finding that perfect bra!");
        }
    }

    @Override
    public void onClick(View v) {
        // The previous choice is cleared to white first, so only one option is highlighted. For
        // example, with "2" saved, tapping the third option whitens llTwo, stores "3" and colours
        // llThree.
        String tagValue = "";
        if (AppUtils.questionAnswerHashmap.containsKey("5"))
            tagValue = AppUtils.questionAnswerHashmap.get("5");
        if (tagValue.equals("1")) {
            llOne.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (tagValue.equals("2")) {
            llTwo.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (tagValue.equals("3")) {
            llThree.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Each case overwrites key "5", so the most recent tap is the only answer kept.
        switch (v.getId()) {
            case R.id.ll_one:
                AppUtils.questionAnswerHashmap.put("5", "1");
                llOne.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! You’re now one step closer to finding that perfect bra!");
                break;
            case R.id.ll_two:
                AppUtils.questionAnswerHashmap.put("5", "2");
                llTwo.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! You’re now one step closer to finding that perfect bra!");
                break;
            case R.id.ll_three:
                AppUtils.questionAnswerHashmap.put("5", "3");
                llThree.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! You’re now one step closer to finding that perfect bra!");
                break;
        }
    }
}
