/*
 * Shows fit-test question six as three tappable rows; tapping one stores "1", "2" or "3" under key
 * "6" in the shared AppUtils.questionAnswerHashmap, tints that row pink and reveals a suggestion
 * text tied to the answer. onClick first whitens the row of the previously stored answer, so at
 * most one row is tinted at a time. onViewCreated wires Next and Back, then reapplies the tint and
 * suggestion for any stored answer. Next advances through clickInterFace only when an answer is
 * stored, and otherwise shows a toast. clickInterFace comes from newInstance, or from onAttach
 * when the fragment was recreated without it.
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

public class FitTestQuestionSix extends BaseProductFragment implements View.OnClickListener, IListScreenListener {

    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    /**
     * llOne, llTwo and llThree are the answer rows for "1", "2" and "3"; llSuggesion wraps the
     * suggestion TextView, and this class only ever makes it visible, never hides it again.
     */
    LinearLayout llOne, llTwo,llThree,llSuggesion;
    IFitTestPagerClickInterFace clickInterFace;
    TextView suggestion;

    /**
     * The interface passed here is held only in a field, not in arguments, so it is lost if the
     * system recreates the fragment; onAttach then looks it up instead.
     */
    public static FitTestQuestionSix newInstance(IFitTestPagerClickInterFace iFitTestPagerClickInterFace) {
        FitTestQuestionSix fragment = new FitTestQuestionSix();
        fragment.setClickInterface(iFitTestPagerClickInterFace);

        return fragment;
    }

    private void setClickInterface(IFitTestPagerClickInterFace iFitTestPagerClickInterFace) {
        clickInterFace = iFitTestPagerClickInterFace;
    }

    public Activity mActivity;

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
        // Prefers the parent fragment over the host activity; when neither implements
        // IFitTestPagerClickInterFace the field stays null and Next and Back do nothing.
        if (clickInterFace == null) {
            if (getParentFragment() instanceof IFitTestPagerClickInterFace) {
                clickInterFace = (IFitTestPagerClickInterFace) getParentFragment();
            } else if (mActivity instanceof IFitTestPagerClickInterFace) {
                clickInterFace = (IFitTestPagerClickInterFace) mActivity;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fiitest_question_six, container, false );
        setHasOptionsMenu( true );


        llOne = (LinearLayout) view.findViewById(R.id.ll_one);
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
    public void addToCart(Size sizeOptions, Size sizeSelected, AvailableSize availableSize) {

    }

    @Override
    public void setAddToCardClicked(boolean status) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button nextBtn =  view.findViewById(R.id.nextbtn);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only when key "6" holds a non-empty answer; TextUtils.isEmpty treats
                // the null start value and an empty string alike.
                String strValue = null;
                if( AppUtils.questionAnswerHashmap.containsKey("6")){
                    strValue =  AppUtils.questionAnswerHashmap.get("6");
                }
                if(!TextUtils.isEmpty(strValue)) {
                    if (clickInterFace != null) clickInterFace.onClickNext();
                } else{
                    Toast.makeText(getActivity(),"Please select appropriate option.",Toast.LENGTH_SHORT).show();
                }
            }
        });



        ImageView backImgButton = (ImageView)view.findViewById(R.id.backbutton);
        backImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickInterFace != null) clickInterFace.onBackClicked();
            }
        });

        // Restoring runs here, after onCreateView has assigned llOne, llTwo, llThree, llSuggesion
        // and suggestion, which the branches below use. With no stored answer nothing is tinted
        // and the suggestion is left as the layout defines it.
        String strData ="";
        if( AppUtils.questionAnswerHashmap.containsKey("6")){
            strData = AppUtils.questionAnswerHashmap.get("6");
        }

        // These three texts repeat the ones in onClick word for word, so a change to one answer's
        // suggestion must be made in both places to keep a restored screen and a fresh tap
        // consistent.
        if(strData.equals("1")){
            llOne.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("Try adjusting the strap. They tend to loosen over a period of usage. If it still does not work, you need Clovia more than ever P.S: You may also have sloping shoulders in which case try using a strap clip or racer-back bras");

        }else if(strData.equals("2")){
            llTwo.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("This is perhaps the most misunderstood sign of an ill-fitting bra. The bra band\u2019s responsible for providing 80% of the support for your bust. The straps should only be doing 20% of the work. If the straps are digging into you, they\u2019re shouldering too much of the burden.");
        }else if(strData.equals("3")){
            llThree.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("That's Great!");
        }



    }

    @Override
    public void onClick(View v) {

        // Read before the switch overwrites the map, so strValueNew is the previous answer. For
        // example, with "1" stored, tapping ll_two whitens llOne, stores "2" and tints llTwo;
        // tapping the already chosen row whitens it and immediately tints it again.
        String strValueNew = "";
        if( AppUtils.questionAnswerHashmap.containsKey("6")){
             strValueNew = AppUtils.questionAnswerHashmap.get("6");
        }
        if(strValueNew.equals("1")){
            llOne.setBackgroundColor(getResources().getColor( R.color.white));
        }else if(strValueNew.equals("2")){
            llTwo.setBackgroundColor(getResources().getColor( R.color.white));
        }else if(strValueNew.equals("3")){
            llThree.setBackgroundColor(getResources().getColor( R.color.white));
        }

        // Only the three rows get this listener in onCreateView, so one case matches each tap and
        // sets the map entry, tint and suggestion together.
        switch (v.getId()) {
            case R.id.ll_one:
                AppUtils.questionAnswerHashmap.put("6","1");
                llOne.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Try adjusting the strap. They tend to loosen over a period of usage. If it still does not work, you need Clovia more than ever P.S: You may also have sloping shoulders in which case try using a strap clip or racer-back bras");
                break;
            case R.id.ll_two:
                AppUtils.questionAnswerHashmap.put("6","2");
                llTwo.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("This is perhaps the most misunderstood sign of an ill-fitting bra. The bra band\u2019s responsible for providing 80% of the support for your bust. The straps should only be doing 20% of the work. If the straps are digging into you, they\u2019re shouldering too much of the burden.");

                break;
            case R.id.ll_three:
                AppUtils.questionAnswerHashmap.put("6","3");
                llThree.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("That's Great!");
                break;
        }

    }

}
