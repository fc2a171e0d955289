/*
 * Runs the fourth fit-test question as three tappable option rows and records the chosen option,
 * "1", "2" or "3", under key "4" in the shared AppUtils.questionAnswerHashmap. onCreateView binds
 * the rows and sends their taps to onClick. onViewCreated then restores the highlight and
 * suggestion text from the map, which works only because the views already exist by then. onClick
 * clears the previously stored row, stores the new choice and highlights it. Next and back both go
 * through the callback from newInstance or onAttach, and next moves on only once a non-empty
 * answer is stored.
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

/**
 * The add-to-cart listener methods have empty bodies and onActivityResult only defers to super;
 * the behaviour lies in the view setup and the click handlers.
 */
public class FitTestQuestionFour extends BaseProductFragment implements View.OnClickListener, IListScreenListener {

    TextView suggestion;
    /**
     * Holds the simple name of FitTestPagerFragment, not of this class.
     */
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    /**
     * Receives next and back requests; the handlers below call it without a null check, so it must
     * be set before the user taps next or back.
     */
    IFitTestPagerClickInterFace clickInterFace;
    public Activity mActivity;

    /**
     * The three option rows, plus the container for the suggestion text, which is made visible
     * once an option is chosen or restored.
     */
    LinearLayout llOne,llTwo,llThree,llSuggesion;
    public FitTestQuestionFour() {
    }

    /**
     * The callback lives in this field. After recreation onAttach takes it from the parent
     * fragment.
     */
    public static FitTestQuestionFour newInstance(IFitTestPagerClickInterFace clickInterFace) {
        FitTestQuestionFour fragment = new FitTestQuestionFour();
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
        // The null check keeps a callback already passed to newInstance; the parent is used only
        // if it implements the interface, otherwise the field stays null.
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
        View view = inflater.inflate(R.layout.fittest_question_four, container, false);
        setHasOptionsMenu(true);
        // Each row sends its taps to this fragment's onClick, which tells the rows apart by view
        // id.
        llOne = (LinearLayout)view.findViewById(R.id.ll_one);
        llOne.setOnClickListener(this);

        llTwo = (LinearLayout)view.findViewById(R.id.ll_two);
        llTwo.setOnClickListener(this);

        llThree = (LinearLayout)view.findViewById(R.id.ll_three);
        llThree.setOnClickListener(this);

        llSuggesion = (LinearLayout)view.findViewById(R.id.llsuggesion);
        suggestion =(TextView)view.findViewById(R.id.txt_suggested_des);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button nextButton = (Button) view.findViewById(R.id.nextbtn);

        // Starts from an empty string so that an absent key "4" matches none of the branches below
        // and leaves every row unhighlighted.
        String str="";
        if(AppUtils.questionAnswerHashmap.containsKey("4")) {
            str = AppUtils.questionAnswerHashmap.get("4");
        }

         // Restores the state of an earlier visit: for example, a stored "2" tints the second row
         // and shows its suggestion. These branches repeat the ones in onClick, so colours and
         // texts have to be changed in both places.
         if(str.equals("1")) {
             llOne.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
             llSuggesion.setVisibility(View.VISIBLE);
             suggestion.setText("You already have the cleavage everyone so desires. A little extra glamour and support from Lunara bras will bring out the best in you");
        }else if(str.equals("2")) {
             llTwo.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
             llSuggesion.setVisibility(View.VISIBLE);
             suggestion.setText("Great! We have got just the right bra with side supports to get that extra Oomph.");
         }else if(str.equals("3")) {
             llThree.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
             llSuggesion.setVisibility(View.VISIBLE);
             suggestion.setText("Great! A bra from us with right cup shape and side supports is just what you need.");
         }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on only when key "4" maps to a non-empty value; a missing key becomes
                // null, which TextUtils.isEmpty treats as empty, so the toast is shown instead.
                if(!TextUtils.isEmpty(AppUtils.questionAnswerHashmap.containsKey("4") ? AppUtils.questionAnswerHashmap.get("4") : null))
                    clickInterFace.onClickNext();
                else
                    Toast.makeText(getActivity(),"Please select appropriate option.",Toast.LENGTH_SHORT).show();
            }
        });

        ImageView back = (ImageView) view.findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterFace.onBackClicked();
            }
        });
    }

    /**
     * Called only for the three option rows, since they are the only views that register this
     * fragment as their listener.
     */
    @Override
    public void onClick(View v) {

        // Reads the previous answer before it is overwritten so that its row can be reset to
        // white; for example, switching from "1" to "3" whitens the first row and then tints the
        // third.
        String str = "";
        if(AppUtils.questionAnswerHashmap.containsKey("4")) {
            str = AppUtils.questionAnswerHashmap.get("4");
        }



        if(str.equals("1")) {
            llOne.setBackgroundColor(getResources().getColor(R.color.white));
        }else if(str.equals("2")) {
            llTwo.setBackgroundColor(getResources().getColor(R.color.white));
        }else if(str.equals("3")) {
            llThree.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Stores the new answer and tints its row. Unlike the first question, choosing an option
        // here does not move the pager on; the next button does that.
        switch (v.getId()) {
            case R.id.ll_one:
                AppUtils.questionAnswerHashmap.put("4","1");
                llOne.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("You already have the cleavage everyone so desires. A little extra glamour and support from Lunara bras will bring out the best in you");
                break;
            case R.id.ll_two:
                AppUtils.questionAnswerHashmap.put("4","2");
                llTwo.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! We have got just the right bra with side supports to get that extra Oomph.");
                break;

            case R.id.ll_three:
                AppUtils.questionAnswerHashmap.put("4","3");
                llThree.setBackgroundColor(getResources().getColor(R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! A bra from us with right cup shape and side supports is just what you need.");
                break;
        }

    }
}
