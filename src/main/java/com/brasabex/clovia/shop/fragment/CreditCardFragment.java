/*
 * Collects credit card details as one step of a transaction wizard and passes the shared wizard
 * model back to the host activity. newInstance puts the model into the arguments, and onCreate
 * reads it back from them. onCreateView inflates the form and wires both buttons. It also makes a
 * tap on the right-hand icon of the month, year and card-brand fields open a pick list built from
 * string-array resources. Next copies every field into a CreditCardModel, stores it on the wizard
 * model and asks the activity for the confirmation step, while Cancel asks for the payment step.
 * The callback reference exists only between onAttach and onDetach, so a button press outside that
 * window navigates nowhere.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.CreditCardModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.view.util.DialogMaterialUtil;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.Arrays;
import java.util.List;

public class CreditCardFragment extends Fragment {

    public static String TAG = "CreditCardFragment";
    /**
     * The host activity, set in onAttach and cleared in onDetach; both click branches check it for
     * null before navigating.
     */
    private IFragmentCallbacks mCallbacks;
    /**
     * The wizard model this instance reads and writes, kept in the fragment arguments so that it
     * is back after the system recreates the fragment.
     */
    TransactionWizardDataModel model;
    /**
     * These are bound in onCreateView and read only by the Next branch of the click listener, so
     * the view must exist before Next can be handled.
     */
    private EditText cardName,cardCvv,cardNumber,etxtCreditCard;

    private EditText etxtMonth, etxtYear;

    /**
     * This is the only place the arguments bundle is filled, so the fragment should be built
     * through this factory rather than the bare constructor.
     */
    public static CreditCardFragment newInstance( TransactionWizardDataModel model ) {
        CreditCardFragment fragment = new CreditCardFragment ();
        Bundle args = new Bundle ();
        args.putSerializable ( "model", model );
        fragment.setArguments ( args );
        return fragment;
    }

    /**
     * The system needs this public no-argument constructor to recreate the fragment; state comes
     * back through the arguments instead.
     */
    public CreditCardFragment() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        // getArguments returns null when the fragment was not made through newInstance, and then
        // this line throws.
        model = ( TransactionWizardDataModel ) getArguments ().getSerializable ( "model" );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        View view = inflater.inflate ( R.layout.fragment_credit_card, container,
                false );

        Button cancel = ( Button ) view.findViewById ( R.id.btn_cancel );
        Button next = ( Button ) view.findViewById ( R.id.btn_next );

        cancel.setOnClickListener ( onClickListener );
        cancel.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        next.setOnClickListener ( onClickListener );
        next.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));

        // These are declared final so the anonymous touch listeners below can capture them.
        final List < String > months = Arrays.asList (getResources().getStringArray(R.array.months));
        final List < String > years = Arrays.asList (getResources().getStringArray(R.array.years));
        etxtMonth = ( EditText ) view.findViewById ( R.id.etxt_month );

        // Index 2 of the compound drawables is the right-hand drawable; a tap on it opens the picker.
        etxtMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent event) {
                // Only the finger lift is tested. The down and move events fall through to the
                // final return true.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable. For example, with a width of 600
                    // and a 48-wide icon, an up-event at x 552 or more opens the picker.
                    if(event.getX() >= (etxtMonth.getWidth() - etxtMonth.getCompoundDrawables()[2].getBounds().width())) {
                        DialogMaterialUtil.showDefaultDialog(getActivity(), etxtMonth,months,"Select Month");
                        return true;
                    }
                }
                // Returning true consumes every event on this field, including taps left of the
                // icon, so the field's default touch handling does not run.
                return true;
            }
        });

        etxtYear = ( EditText ) view.findViewById ( R.id.etxt_year );

        // This uses the same right-icon hit test as the month field, with the years array and its
        // own dialog title.
        etxtYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (etxtYear.getWidth() - etxtYear.getCompoundDrawables()[2].getBounds().width())) {
                        DialogMaterialUtil.showDefaultDialog(getActivity(), etxtYear,years,"Select Year");
                        return true;
                    }
                }
                return true;
            }
        });
        final List<String> creditCards = Arrays.asList (getResources().getStringArray(R.array.credit_cards));
        etxtCreditCard = ( EditText ) view.findViewById ( R.id.etxt_credit_card );
        // The layout must give each of these three fields a right-hand compound drawable,
        // otherwise index 2 is null and the hit test throws.
        etxtCreditCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (etxtCreditCard.getWidth() - etxtCreditCard.getCompoundDrawables()[2].getBounds().width())) {
                        DialogMaterialUtil.showCreditCardDialog(getActivity(), etxtCreditCard,creditCards,"Select Your Credit Card");
                        return true;
                    }
                }
                return true;
            }
        });

        cardNumber=(EditText)view.findViewById(R.id.edit_text_credit_card_number);
        cardName=(EditText)view.findViewById(R.id.edit_text_credit_card_name);
        cardCvv=(EditText)view.findViewById(R.id.edit_text_credit_card_code);

        return view;
    }

    View.OnClickListener onClickListener = new View.OnClickListener () {
        @Override
        public void onClick( View view ) {
            if ( view.getId () == R.id.btn_next ) {
                if ( mCallbacks != null ) {
                    // Texts are copied exactly as shown. An untouched field gives an empty string,
                    // and no check is made here.
                    CreditCardModel model = new CreditCardModel ();
                    model.setCreditCardCode ( cardCvv.getText ().toString () );
                    model.setCreditCardName ( cardName.getText ().toString () );
                    model.setCreditCardNumber ( cardNumber.getText ().toString () );
                    model.setMonth ( etxtMonth.getText ().toString () );
                    model.setYear ( etxtYear.getText ().toString () );
                    model.setCreditCardBrand ( etxtCreditCard.getText ().toString () );
                    // Inside this branch, the unqualified name refers to the local
                    // CreditCardModel, so the wizard model has to be named through the
                    // fragment.
                    CreditCardFragment.this.model.setCreditCardModel ( model );
                    // The updated wizard model travels with the request, so the confirmation step
                    // sees the card data just stored.
                    mCallbacks.onFragmentSelected ( TransactionWizardActivity.CONFIRMATION_FRAGMENT,
                            CreditCardFragment.this.model );
                }
            } else if ( view.getId () == R.id.btn_cancel ) {
                if ( mCallbacks != null ) {
                    // Cancel hands back the wizard model untouched, so any card data typed here is
                    // not saved onto it.
                    mCallbacks.onFragmentSelected ( TransactionWizardActivity.PAYMENT_FRAGMENT,
                            model );
                }
            }
        }
    };

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach ( activity );
        try {
            // If the activity does not implement IFragmentCallbacks, attaching fails at once
            // instead of the first button press failing.
            mCallbacks = ( IFragmentCallbacks ) activity;
        } catch ( ClassCastException e ) {
            throw new ClassCastException ( "Activity must implement NavigationDrawerCallbacks." );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach ();
        // Clearing the reference stops the fragment from holding or calling an activity it no
        // longer belongs to.
        mCallbacks = null;
    }
}
