/*
 * Shows an address form. Its title and its save message come from the two arguments set by
 * newInstance: a title string and a type code. Touching the city field's right-hand icon opens a
 * city picker dialog. save checks the seven fields in a fixed order and, only when all pass,
 * starts EditOrAddAddressTask. That task blocks the screen with a progress overlay, waits five
 * seconds off the main thread, then hides the overlay and shows a message for the type code.
 * LoadDataTask, started when the activity is created, only waits five seconds.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.DialogMaterialUtil;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PrimaryAddressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PrimaryAddressFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys shared by newInstance and onCreate; the title is stored under the first and
     * the type code under the second.
     */
    private static final String ARG_PARAM2 = "param2";

    public static String TAG = PrimaryAddressFragment.class.getSimpleName();

    private String actionBarTitle;
    /**
     * One of the three codes below; it stays 0 when there are no arguments, and then no save
     * message matches.
     */
    private int typeFragment;

    public static int EDIT_PRIMARY_ADDRESS = 1;
    public static int EDIT_ADDITIONAL_ADDRESS = 2;
    public static int ADD_NEW_ADDRESS = 3;

    private RelativeLayout progressLayout;

    private EditText etxtFirstName;
    private EditText etxtLastName;
    private EditText etxtMobilePhone;
    private EditText etxtOtherPhone;
    private EditText etxtAddress;
    private EditText etxtCity;
    private EditText etxtPostalCode;


    public PrimaryAddressFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @return A new instance of fragment PrimaryAddressFragment.
     */
    public static PrimaryAddressFragment newInstance(String param1, int param2) {
        PrimaryAddressFragment fragment = new PrimaryAddressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments the header title stays null and the type stays 0.
        if (getArguments() != null) {
            actionBarTitle = getArguments().getString(ARG_PARAM1);
            typeFragment = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_primary_address, container, false);
        TextView txt = (TextView) view.findViewById(R.id.txt_header_address);
        txt.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txt.setText(actionBarTitle);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);

        etxtFirstName = (EditText) view.findViewById(R.id.etxt_first_name);
        etxtLastName = (EditText) view.findViewById(R.id.etxt_last_name);
        etxtMobilePhone = (EditText) view.findViewById(R.id.etxt_mobile);
        etxtOtherPhone = (EditText) view.findViewById(R.id.etxt_other_mobile);
        etxtAddress = (EditText) view.findViewById(R.id.etxt_address);
        etxtPostalCode = (EditText) view.findViewById(R.id.etxt_postal_code);
        etxtCity = (EditText) view.findViewById(R.id.etxt_city);
        etxtCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right icon, which the layout must supply or the bounds lookup below
                // throws.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when it falls within the icon's width
                    // from the right edge. For example, with a 600 px field and a 48 px icon, any
                    // x of 552 or more opens the dialog.
                    if(event.getX() >= (etxtCity.getWidth() - etxtCity.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        DialogMaterialUtil.showDialogCity(getActivity(), etxtCity);
                        return true;
                    }
                }
                // Every touch is consumed, so the EditText never receives it and the city is set
                // only through the dialog.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each activity creation.
        new LoadDataTask().execute();
    }

    class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            SystemClock.sleep(5000);
            return null;
        }

        @Override
        protected void onPreExecute() {
        }
    }

    private void save(){
        // Nothing is saved unless every field passes valid(); a failed check leaves an error and
        // focus on the field that failed.
        if(valid()){
            new EditOrAddAddressTask().execute();
        }
    }

    class EditOrAddAddressTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
            // setOnClickListener makes the overlay clickable even with a null listener, so taps
            // land on it rather than on the form beneath it, and blocking descendant focus keeps
            // focus off the overlay's children.
            progressLayout.setOnClickListener(null);
            progressLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SystemClock.sleep(5000);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressLayout.setVisibility(View.GONE);

            // A type other than the three codes, such as the default 0, hides the overlay without
            // any message.
            if(typeFragment == EDIT_PRIMARY_ADDRESS){
                Toast.makeText(getActivity(), "Save primary address success!!", Toast.LENGTH_SHORT).show();
            }
            else if(typeFragment == EDIT_ADDITIONAL_ADDRESS){
                Toast.makeText(getActivity(), "Save additional address success!!", Toast.LENGTH_SHORT).show();
            }
            else if(typeFragment == ADD_NEW_ADDRESS){
                Toast.makeText(getActivity(), "Save new address success!!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Errors from an earlier attempt are cleared first. The checks run as one else-if chain in the
     * order first name, last name, mobile, other phone, address, city, postal code, so only the
     * first field that fails TextValidator.isTextValid gets an error and focus. For example, with
     * last name and city both empty, only last name is flagged and the method returns false.
     */
    private boolean valid(){
        boolean valid = true;
        etxtFirstName.setError(null);
        etxtLastName.setError(null);
        etxtMobilePhone.setError(null);
        etxtOtherPhone.setError(null);
        etxtAddress.setError(null);
        etxtPostalCode.setError(null);
        etxtCity.setError(null);

        String firstName = etxtFirstName.getText().toString();
        String lastName = etxtLastName.getText().toString();
        String mobile = etxtMobilePhone.getText().toString();
        String otherMobile = etxtOtherPhone.getText().toString();
        String address = etxtAddress.getText().toString();
        String postalCode = etxtPostalCode.getText().toString();
        String city = etxtCity.getText().toString();

        if(!TextValidator.isTextValid(firstName)){
            valid = false;
            etxtFirstName.setError(getString(R.string.error_field_required));
            etxtFirstName.requestFocus();
        }
        else if(!TextValidator.isTextValid(lastName)){
            valid = false;
            etxtLastName.setError(getString(R.string.error_field_required));
            etxtLastName.requestFocus();
        }
        else if(!TextValidator.isTextValid(mobile)){
            valid = false;
            etxtMobilePhone.setError(getString(R.string.error_field_required));
            etxtMobilePhone.requestFocus();
        }
        else if(!TextValidator.isTextValid(otherMobile)){
            valid = false;
            etxtOtherPhone.setError(getString(R.string.error_field_required));
            etxtOtherPhone.requestFocus();
        }
        else if(!TextValidator.isTextValid(address)){
            valid = false;
            etxtAddress.setError(getString(R.string.error_field_required));
            etxtAddress.requestFocus();
        }
        else if(!TextValidator.isTextValid(city)){
            valid = false;
            etxtCity.setError(getString(R.string.error_field_required));
            etxtCity.requestFocus();
        }
        else if(!TextValidator.isTextValid(postalCode)){
            valid = false;
            etxtPostalCode.setError(getString(R.string.error_field_required));
            etxtPostalCode.requestFocus();
        }

        return valid;
    }
}
