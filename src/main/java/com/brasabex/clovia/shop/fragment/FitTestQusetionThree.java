/*
 * Shows fit-test question three as two tappable rows; tapping one stores "1" or "2" under key "3"
 * in the shared AppUtils.questionAnswerHashmap, tints that row pink and reveals the same
 * encouraging suggestion for either answer. onCreateView finds the views, applies Noto Sans fonts,
 * and reapplies tint and suggestion for a stored answer before returning the view. onClick whitens
 * the previously stored row before tinting the new one, so at most one row is tinted.
 * onViewCreated wires Next, which advances through clickInterFace only once an answer is stored,
 * and Back.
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
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

public class FitTestQusetionThree extends BaseProductFragment implements View.OnClickListener, IListScreenListener {

    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    /**
     * llOne and llTwo are the answer rows for "1" and "2"; llSuggesion wraps the suggestion
     * TextView and is only ever made visible by this class.
     */
    LinearLayout llOne, llTwo,llSuggesion;
    IFitTestPagerClickInterFace clickInterFace;
    TextView suggestion;

    public static FitTestQusetionThree newInstance(IFitTestPagerClickInterFace iFitTestPagerClickInterFace) {
        FitTestQusetionThree fragment = new FitTestQusetionThree();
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
        // Runs only when newInstance did not supply the interface, as after recreation; the parent
        // fragment is preferred, and if neither it nor the activity implements the interface, Next
        // and Back do nothing.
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
        View view = inflater.inflate( R.layout.fittest_question_three, container, false );
        setHasOptionsMenu( true );


        llOne = (LinearLayout) view.findViewById(R.id.ll_one);
        llOne.setOnClickListener(this);

        llTwo = (LinearLayout) view.findViewById(R.id.ll_two);
        llTwo.setOnClickListener(this);

        llSuggesion = (LinearLayout) view.findViewById(R.id.llsuggesion);
        suggestion = (TextView) view.findViewById(R.id.txt_suggested_des);

        // getContext() is available here because onCreateView runs after onAttach; title_txt is
        // looked up only to receive the bold typeface.
        suggestion.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));


        TextView titleTextView =  view.findViewById(R.id.title_txt);
        titleTextView.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));


        // Restores a stored answer in the same pass that found the rows: "1" tints llOne, "2"
        // tints llTwo, and both show the suggestion; with no stored answer nothing changes.
        String strData ="";
        if( AppUtils.questionAnswerHashmap.containsKey("3")){
            strData = AppUtils.questionAnswerHashmap.get("3");
        }

        if(strData.equals("1")){
            llOne.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("Great! You\u2019re now one step closer to finding that perfect bra!");

        }else if(strData.equals("2")){
            llTwo.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
            llSuggesion.setVisibility(View.VISIBLE);
            suggestion.setText("Great! You\u2019re now one step closer to finding that perfect bra!");

        }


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
                // Next checks the map, not the rows, so an answer stored on an earlier visit is
                // enough; null and empty both count as unanswered.
                String strValue = null;
                if( AppUtils.questionAnswerHashmap.containsKey("3")){
                    strValue =  AppUtils.questionAnswerHashmap.get("3");
                }
                if(!TextUtils.isEmpty(strValue)) {
                    if (clickInterFace != null) clickInterFace.onClickNext();
                }
                else{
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




    }

    @Override
    public void onClick(View v) {

        // Holds the previous answer because it is read before the switch stores the new one; for
        // example, with "2" stored, tapping ll_one whitens llTwo, stores "1" and tints llOne.
        String strValueNew = "";
        if( AppUtils.questionAnswerHashmap.containsKey("3")){
            strValueNew = AppUtils.questionAnswerHashmap.get("3");
        }
        if(strValueNew.equals("1")){
            llOne.setBackgroundColor(getResources().getColor( R.color.white));
        }else if(strValueNew.equals("2")){
            llTwo.setBackgroundColor(getResources().getColor( R.color.white));
        }

        // Each case updates map, tint and suggestion together; the suggestion text matches the
        // restore step in onCreateView, so both places must change together.
        switch (v.getId()) {
            case R.id.ll_one:
                AppUtils.questionAnswerHashmap.put("3","1");
                llOne.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! You\u2019re now one step closer to finding that perfect bra!");
                break;
            case R.id.ll_two:
                AppUtils.questionAnswerHashmap.put("3","2");
                llTwo.setBackgroundColor(getResources().getColor( R.color.pink_alpha_60));
                llSuggesion.setVisibility(View.VISIBLE);
                suggestion.setText("Great! You\u2019re now one step closer to finding that perfect bra!");
                break;
        }

    }

}
