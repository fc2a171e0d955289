/*
 * Shows fit-test question seven as five radio buttons and keeps the answer in the shared
 * AppUtils.questionAnswerHashmap under key "7", stored as the 1-based position of the checked
 * button in radioGroup. onCreateView restores a stored answer by checking the matching button.
 * onClick rewrites the answer whenever a button ends up checked. The Next handler set up in
 * onViewCreated advances through clickInterFace only once a non-empty answer is stored, and
 * otherwise shows a toast. Because the answer lives in the static map rather than in this
 * fragment, it outlives the fragment's views and is read back each time the view is created.
 */
package com.brasabex.clovia.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.utility.AppUtils;

public class FitTestQuestionSeven extends BaseProductFragment implements View.OnClickListener, IListScreenListener {

    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    IFitTestPagerClickInterFace clickInterFace;
    /**
     * rbOne to rbFive stand for answers "1" to "5" in the restore chain of onCreateView, while
     * onClick derives the number from each button's position in radioGroup, so the layout order of
     * the buttons must match this numbering.
     */
    RadioButton rbOne,rbTwo,rbThree,rbFour,rbFive;
    RadioGroup radioGroup;

    /**
     * This sets clickInterFace. After recreation onAttach takes it from the parent fragment or
     * activity. Both the Next and Back handlers call it.
     */
    public static FitTestQuestionSeven newInstance(IFitTestPagerClickInterFace iFitTestPagerClickInterFace) {
        FitTestQuestionSeven fragment = new FitTestQuestionSeven();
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
        // Runs only when newInstance did not supply the interface. The parent fragment wins over
        // the activity; if neither implements IFitTestPagerClickInterFace the field stays null and
        // the Next and Back buttons do nothing.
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

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fittest_question_seven, container, false );
        setHasOptionsMenu( true );

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        rbOne = (RadioButton) view.findViewById(R.id.radioButton1);
        rbTwo = (RadioButton) view.findViewById(R.id.radioButton2);
        rbThree = (RadioButton) view.findViewById(R.id.radioButton3);
        rbFour = (RadioButton) view.findViewById(R.id.radioButton4);
        rbFive = (RadioButton) view.findViewById(R.id.radioButton5);

        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);
        rbFour.setOnClickListener(this);
        rbFive.setOnClickListener(this);

        // With no stored answer for key "7", strData matches none of the branches below and every
        // button keeps its layout state.
        String strData ="";
        if( AppUtils.questionAnswerHashmap.containsKey("7")){
            strData = AppUtils.questionAnswerHashmap.get("7");
        }

        // For example, a stored "3" checks rbThree. setChecked does not fire the buttons'
        // OnClickListener, so restoring does not write back to the map.
        if(strData.equals("1")){
            rbOne.setChecked(true);
        }else if(strData.equals("2")){
            rbTwo.setChecked(true);
        }else if(strData.equals("3")){
            rbThree.setChecked(true);
        }else if(strData.equals("4")){
            rbFour.setChecked(true);
        }else if(strData.equals("5")){
            rbFive.setChecked(true);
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
                // The decision uses the stored answer, not the radio group's current state, so an
                // answer kept from an earlier visit also lets the user advance; null and empty
                // both count as unanswered.
                String strValue = null;
                if( AppUtils.questionAnswerHashmap.containsKey("7")){
                    strValue =  AppUtils.questionAnswerHashmap.get("7");
                }
                if(!TextUtils.isEmpty(strValue)) {
                    if (clickInterFace != null)
                        clickInterFace.onClickNext();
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
                if (clickInterFace != null)
                    clickInterFace.onBackClicked();
            }
        });




    }

    @Override
    public void onClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        if(checked){
            // indexOfChild counts every direct child of radioGroup, so the stored value is
            // position plus one: the third child stores "3". A button that is not a direct child
            // gives -1 and would store "0", which no branch of the restore chain matches.
            int selectedRadioBtnIndex = radioGroup.indexOfChild(v);
            AppUtils.questionAnswerHashmap.put("7",(selectedRadioBtnIndex+1)+"");
            Log.e("index value",selectedRadioBtnIndex+"");
        }
    }

}
