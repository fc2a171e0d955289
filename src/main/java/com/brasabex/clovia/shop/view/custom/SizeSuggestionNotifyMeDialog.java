/*
 * Runs a modal dialog in which a shopper picks a product size and asks to be notified by email and
 * an optional phone number. showDialog builds the dialog, binds its custom view through initView,
 * sizes the window to the screen, shows a transparent progress overlay and asks sizeService for
 * the product's sizes. The reply reaches onAvailableSizeFetched, or one of the error handlers, on
 * the main thread, and each of these hides the overlay. The sizes are laid out in rows of four,
 * and a click stores its value in selectedSize, which isValid checks before onPositive sends a
 * NotifyMe request through the injected service.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.NotifyMe;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.NotifyMeService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;
import java.util.List;

public class SizeSuggestionNotifyMeDialog {
    /**
     * One row holds four size cells, matching the four ids txtSize1 to txtSize4 used in
     * arrangeSizeInView; raising it without adding ids would index past idEachView.
     */
    private static final int NO_OF_SIZE_IN_ROW = 4;
    /**
     * Static and set by the injector on every construction, so a newer dialog replaces the
     * services bound to an earlier one.
     */
    @InjectService
    public static SizeService sizeService;
    @InjectService
    public static NotifyMeService service;
    /**
     * Value of the clicked Size; stays null until a cell is tapped, and isValid refuses to send
     * while it is null or empty.
     */
    private String selectedSize = null;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Built in showDialog; the error handlers and the empty-size branch dismiss it only when it is
     * non-null.
     */
    MaterialDialog dialog;
    private LinearLayout llSizeContainer;
    private EditText edtEmail, edtMobile;
    private TextView txtMessage, txtPreviousSelectedSize, txtCurrentSelectedSize;
    private List<Size> arrAvailableSize, arrOutOfStockSize;
    private String mSlug;
    private final ProductDetailFragment fragment;
    private MaterialDialog mDialog = null;

    public SizeSuggestionNotifyMeDialog(Activity activity, String slug, ArrayList<Size> outofStockSize, ProductDetailFragment fragment) {
        this.activity = activity;
        mSlug = slug;
        arrOutOfStockSize = outofStockSize;
        this.fragment = fragment;
        // Runs the generated injector, which creates services bound to this instance so their
        // replies come back to its @OnMessage methods; sizeService is set only after this call.
        AsyncService.inject(this);
    }

    public void showDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.customView(R.layout.size_suggestion_notifyme, false);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity));
        // With auto-dismiss off, a failed validation leaves the dialog open, so each button
        // callback has to dismiss it itself.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveText(activity.getResources().getString(R.string.notify_me_btn));
        dialogBuilder.negativeText(android.R.string.cancel);
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                if (isValid()) {
                    String email = edtEmail.getText().toString();
                    String mobile = edtMobile.getText().toString();
                    txtMessage.setText("");
                    txtMessage.setText("Please wait...");
                    // The label joins slug and size with two dashes, so slug abc with size 32B
                    // gives abc--32B.
                    fragment.measureHit("product_detail_page", "notify_me", mSlug + "--" + selectedSize);

                    // Optional fields are set only when non-blank; selectedSize cannot be null
                    // here because isValid has already rejected null.
                    NotifyMe req = new NotifyMe();
                    if (email.trim().length() > 0)
                        req.setEmail(email);
                    if (mobile.trim().length() > 0)
                        req.setPhone(mobile);
                    if (mSlug.trim().length() > 0)
                        req.setProductSlug(mSlug);
                    if (selectedSize.trim().length() > 0)
                        req.setSize(selectedSize);
                    // The success text and toast follow this call without checking any reply.
                    service.doNotifyMeAsync(req);
                    txtMessage.setText(activity.getResources().getString(R.string.notify_me_success));
                    showWarning(activity.getResources().getString(R.string.notify_me_success));
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.build();
        // initView must run on the built dialog's custom view before the size request, because
        // arrangeSizeInView adds rows to llSizeContainer.
        initView(dialog.getCustomView());
        dialog.show();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        // The dialog fills the screen less small margins; on a 1080x1920 display the width is 1079
        // - 20 = 1059 and the height 1919 - 50 = 1869.
        int width = sizePoint.x - 1;
        int height = sizePoint.y - 1;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width - 20;
        lp.height = height - 50;
        dialog.getWindow().setAttributes(lp);

        // The overlay stays up until a size reply or an error handler hides it.
        showProgressBar();
        // The injector drops a cached reply for this query once a live reply for it has arrived.
        sizeService.getAllPossibleSizeAsyncWithCache(mSlug);

    }

    private void showWarning(String msg) {

        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View view) {
        llSizeContainer = (LinearLayout) view.findViewById(R.id.llSizeContainer);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(FontTypefaceUtils.getNotoSans(activity));
        txtMessage.setText("");
        // Prefills the contact fields from the MyPrefs preferences; a missing key leaves the field
        // empty.
        SharedPreferences pref = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String email = pref.getString("emailKey", "");
        edtEmail.setText(email);
        String phone = pref.getString("phoneKey", "");
        edtMobile.setText(phone);

    }

    /**
     * Each error handler hides the overlay, closes the dialog if it exists and reports the failure
     * in a long toast.
     */
    @OnMessage
    void onError(BadRequestError err) {
        hideProgressBar();
        if (dialog != null)
            dialog.dismiss();
        Toast.makeText(activity, "Bad Request", Toast.LENGTH_LONG).show();

    }

    @OnMessage
    void onNetworkError(NoNetworkError networkError) {
        hideProgressBar();
        if (dialog != null)
            dialog.dismiss();
        // A failure while showing the toast is only printed, so the handler does not throw.
        try {
            Toast.makeText(activity, R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        hideProgressBar();
        if (dialog != null)
            dialog.dismiss();
        Toast.makeText(activity, "Some thing went wrong, please try after sometime", Toast.LENGTH_LONG).show();

    }

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize baseSize) {
        // A null or empty list is handled by arrangeSizeInView, which shows a toast and closes the
        // dialog.
        arrAvailableSize = baseSize.getSize();

        arrangeSizeInView();

    }

    private void arrangeSizeInView() {
        if (arrAvailableSize != null && arrAvailableSize.size() > 0) {
            hideProgressBar();
            int no = arrAvailableSize.size();
            // Rounds the row count up: 10 sizes give 2 full rows plus a remainder of 2, so 3 rows,
            // and the last row fills only txtSize1 and txtSize2.
            int NO_OF_ROW = no / NO_OF_SIZE_IN_ROW;
            if (no % NO_OF_SIZE_IN_ROW != 0)
                NO_OF_ROW++;

            // One-based counter across all rows; position - 1 is the index into arrAvailableSize.
            int position = 1;
            for (int rowCount = 1; rowCount <= NO_OF_ROW; rowCount++) {
                // Each row is a fresh txt_size layout appended to the container, so calling this
                // method twice would add the rows again.
                View txtSizeView = activity.getLayoutInflater().inflate(R.layout.txt_size, null);
                llSizeContainer.addView(txtSizeView);
                TextView[] arrView = new TextView[NO_OF_SIZE_IN_ROW];
                int[] idEachView = {R.id.txtSize1, R.id.txtSize2, R.id.txtSize3, R.id.txtSize4};
                for (int i = 0; i < NO_OF_SIZE_IN_ROW; i++) {
                    if (position <= no) {
                        arrView[i] = (TextView) txtSizeView.findViewById(idEachView[i]);
                        // Only cells that receive a size are made visible; any cells after the
                        // last size keep the visibility set in the layout.
                        arrView[i].setVisibility(View.VISIBLE);
                        arrView[i].setText(arrAvailableSize.get(position - 1).getLabel());
                        // The cell's id becomes its list index, after findViewById has already
                        // found it, and the tag carries the Size object that the click handler
                        // reads.
                        arrView[i].setId(position - 1);
                        arrView[i].setTag(arrAvailableSize.get(position - 1));
                        arrView[i].setOnClickListener(sizeClick);
                        position++;
                    }
                }
            }
        } else {
            hideProgressBar();
            Toast.makeText(activity, "Size not available", Toast.LENGTH_LONG).show();
            if (dialog != null)
                dialog.dismiss();
        }


    }

    /**
     * Keeps a single selection: it unstyles the previously chosen cell, styles the clicked cell
     * white and bold, and remembers it for the next click.
     */
    View.OnClickListener sizeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (txtPreviousSelectedSize != null) {
                txtPreviousSelectedSize.setSelected(false);
                txtPreviousSelectedSize.setTextColor(Color.parseColor("#666666"));
                txtPreviousSelectedSize.setTypeface(null, Typeface.NORMAL);
            }
            int id = v.getId();
            Size size_object = (Size) v.getTag();
            selectedSize = size_object.getValue();
            txtCurrentSelectedSize = (TextView) v;
            txtCurrentSelectedSize.setSelected(true);
            txtCurrentSelectedSize.setTextColor(Color.parseColor("#FFFFFF"));
            txtCurrentSelectedSize.setTypeface(null, Typeface.BOLD);
            txtPreviousSelectedSize = txtCurrentSelectedSize;
        }
    };

    /**
     * Checks run in order and the first failure marks its field and stops: email required, email
     * format by both validators, phone optional but exactly 10 characters if given, then a chosen
     * size. For example, an empty phone passes, while 98765 fails.
     */
    private boolean isValid() {
        edtEmail.setError(null);
        edtMobile.setError(null);


        String email = edtEmail.getText().toString().trim();
        String mobile = edtMobile.getText().toString().trim();

        boolean cancel = false;


        if (email != null && email.isEmpty()) {
            edtEmail.setError(activity.getString(R.string.error_field_required));
            edtEmail.requestFocus();

            cancel = true;

        } else if (!TextValidator.isEmailValid(email)) {
            edtEmail.setError(activity.getString(R.string.error_field_required_email));
            edtEmail.requestFocus();
            cancel = true;
        } else if (!TextValidator.emailValidator(email)) {
            edtEmail.setError(activity.getString(R.string.error_field_required_email));
            edtEmail.requestFocus();
            cancel = true;
        } else if (mobile.trim().length() > 0 && mobile.length() != 10) {
            edtMobile.setError(activity.getString(R.string.error_field_mobileno));
            edtMobile.requestFocus();
            cancel = true;
        } else if (selectedSize == null || selectedSize.length() == 0) {
            txtMessage.setText("Please select size.");
            cancel = true;
        } else {
            cancel = false;
        }

        return !cancel;
    }

    /*Shows a non-cancelable indeterminate material progress dialog*/
    public void showProgressDialog() {
        mDialog = new MaterialDialog.Builder(activity)
                .content("Please wait")
                .contentColor(activity.getResources().getColor(R.color.pink))
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .build();
        mDialog.show();
    }

    public void hideProgressDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Shows a transparent progress overlay using a custom layout*/
    public void showProgressBar() {
        // An overlay that is already showing is reused; hideProgressBar clears the field so that
        // the next call creates a new one.
        if (progressDialog == null) {
            // ProgressDialog.show displays the dialog at once, and its content is replaced just
            // below.
            progressDialog = ProgressDialog.show(activity, "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // Replaces the default progress content with a custom layout. The transparent ColorDrawable
        // makes the window background fully transparent.
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void hideProgressBar() {
        if (progressDialog != null) {
            // Clearing the field makes repeated hides do nothing and lets showProgressBar build a
            // fresh overlay.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
