/*
 * Final screen of a questionnaire, showing the coupon code won, its amount, the email address the
 * details went to and the validity window. All values are read from the static
 * AppUtils.questionaireSuccessResponse and from the MyPrefs shared preferences, so that response
 * must be set before this view is created. The end button returns to MainActivity and finishes the
 * current activity. The host activity must implement IFragmentCallbacks.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.utility.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionFinalFragment extends BaseProductFragment implements View.OnClickListener {
    public static String TAG = "QuestionFinalFragment";

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private IFragmentCallbacks mCallbacks;
    public Activity mActivity;
    private TextView txtCouponAmount;
    private TextView txtCouponCode;
    private TextView txtdateValidity;
    private TextView txtEmailId;
    private int position;

    public static QuestionFinalFragment newInstance() {
        return new QuestionFinalFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at once with a ClassCastException if the host does not implement
            // IFragmentCallbacks.
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }


    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_confirmation_final, container, false);
        // Declares that this fragment contributes items to the options menu.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtCouponAmount = (TextView) view.findViewById(R.id.txt_coupon_value);
        txtCouponCode = (TextView) view.findViewById(R.id.txt_coupon_code);
        txtEmailId = (TextView) view.findViewById(R.id.txt_email_id);
        txtdateValidity = (TextView) view.findViewById(R.id.txt_validity);

        Button btnEndQuiz = (Button) view.findViewById(R.id.btn_end_quiz);
        btnEndQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens MainActivity and finishes the current activity, so it is removed from the
                // back stack.
                final Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        String sometext = "Here's your unique code " + (AppUtils.questionaireSuccessResponse.getCoupon());
        SpannableStringBuilder str = new SpannableStringBuilder(sometext);
        // "Here's your unique code " is 24 characters, so the range 0 to 23 colors the words
        // black. The space at index 23 stays uncolored, and pink starts at index 24, the first
        // character of the coupon.
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 23, 0);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_rate)), 24, sometext.length(), 0);
        txtCouponCode.setText(str);

        String sometextamount = "You've won a coupon worth " + "\u20b9" + (AppUtils.questionaireSuccessResponse.getAmount());

        SpannableStringBuilder strAmount = new SpannableStringBuilder(sometextamount);
        // "You've won a coupon worth " is 26 characters, so the range 0 to 25 colors the words
        // black. The space at index 25 is uncolored, and pink starts at index 26 with the rupee
        // sign and covers the amount.
        strAmount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 25, 0);
        strAmount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_rate)), 26, sometextamount.length(), 0);
        txtCouponAmount.setText(strAmount);

        // The email comes from the MyPrefs file under emailKey. When the key is absent, the
        // sentence ends with an empty address.
        SharedPreferences shared = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String emailId = (shared.getString("emailKey", ""));
        txtEmailId.setText("The details have been sent to you at " + emailId);

        Date startDate, endDate;
        String startFormatDate = null;
        String endFormatDate = null;
        try {
            // Both dates are read as yyyy-MM-dd'T'HH:mm:ss in the default time zone. Both
            // dates are shown day first.
            startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(AppUtils.questionaireSuccessResponse.getStart_date());
            SimpleDateFormat simpleDateFormatStart = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            startFormatDate = simpleDateFormatStart.format(startDate);
        } catch (ParseException e) {
            // On a ParseException the formatted value stays null, and string concatenation then
            // shows the text null for that date.
            e.printStackTrace();
        }
        // Each date is parsed in its own try block, so a bad start date does not stop the end date
        // from being formatted.
        try {
            endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(AppUtils.questionaireSuccessResponse.getEnd_date());
            SimpleDateFormat simpleDateFormatEnd = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            endFormatDate = simpleDateFormatEnd.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtdateValidity.setText("Valid from " + startFormatDate + " to " + endFormatDate);

    }

    @Override
    public void onClick(View v) {

    }
}
