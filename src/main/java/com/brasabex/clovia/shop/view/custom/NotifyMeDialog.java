/*
 * Builds and shows one of two MaterialDialog forms for a product screen. One is a notify-me form
 * that collects an email, a phone number and, for sized products, a size, then sends a NotifyMe
 * request through NotifyMeService. The other is a more-colours picker that lists colours in a
 * horizontal RecyclerView. Callers configure the shared builder with init() or initView(), set the
 * optional values, and then call showDialog() or showCustomDialog(), which build the dialog and
 * bind its views. Service replies arrive at the @OnMessage methods. On closing or success, the
 * owning fragment's dialog field is cleared and stopProgress() runs, branching on the fragment's
 * runtime type.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.MoreColorsAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.BaseProductFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.FitTestMainFragment;
import com.brasabex.clovia.shop.fragment.FitTestProductListFragment;
import com.brasabex.clovia.shop.fragment.FitTestResultFragment;
import com.brasabex.clovia.shop.fragment.FreeGiftFragment;
import com.brasabex.clovia.shop.fragment.HotListFragment;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.fragment.RecentFragmentNew;
import com.brasabex.clovia.shop.fragment.WishListFragment;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.NotifyMe;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.NotifyMeService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.List;

public class NotifyMeDialog {

    /**
     * Sizes laid out per inflated row; it must match the five view ids in initSingleLineSizeView,
     * or arrId[j] goes out of bounds.
     */
    private static final int NO_OF_SIZE_IN_ROW = 5;
    ImageView img;
    RecyclerView rv;
    TextView txt;
    MoreColorsResponse moreColorsResponse;
    /**
     * Built by showDialog() or showCustomDialog(); the button callbacks, the close icon and
     * onNotifyMe all act on this instance, so none of them may run before one of the show methods.
     */
    MaterialDialog dialog;
    /**
     * Shared by both dialog kinds; whichever of init() or initView() runs last decides the layout
     * and callbacks that build() uses.
     */
    MaterialDialog.Builder dialogBuilder;
    @InjectService
    public static NotifyMeService service;
    private Activity activity;
    private EditText edtEmail;
    private EditText edtMobile;
    private TextView txtMessage;
    private String fromWhere;
    private BaseProductFragment fragment;
    private List<Size> listSlize;
    /**
     * Empty means no size chosen; sizeClick fills it, and isValid requires it to be non-blank
     * unless the size step is skipped.
     */
    private String selectedSize = "";
    private String selectedSlug = "";
    /**
     * Zero means the size row is shown and a size is required; any other value hides the row and
     * lets isValid pass without a size.
     */
    private int productTypeValue = 0;
    /**
     * Set only by the first constructor, and onPositive sends only when it is non-null.
     */
    NetworkManager networkManager;
    /**
     * Used as the log tag and passed to fragment.measureHit as the event name.
     */
    private String Tag = "notifyme";
    /**
     * Empty means no measureHit call when the form is submitted.
     */
    private String sku = "";
    BuyAgainFragment buyAgainFragment;

    public NotifyMeDialog(Activity activity, final BaseProductFragment fragment, String fromWhere) {
        this.activity = activity;
        dialogBuilder = new MaterialDialog.Builder(this.activity);
        AsyncService.inject(this);
        this.fromWhere = fromWhere;
        this.fragment = fragment;
        networkManager = new NetworkManager(activity);
    }

    /**
     * Sets up the more-colours dialog: moreColorsResponse supplies the adapter's list and
     * buyAgainFragment is handed to the adapter. This constructor does not create a
     * NetworkManager.
     */
    public NotifyMeDialog(Activity activity, final BaseProductFragment fragment, String fromWhere, MoreColorsResponse moreColorsResponse, BuyAgainFragment buyAgainFragment) {
        this.activity = activity;
        dialogBuilder = new MaterialDialog.Builder(this.activity);
        AsyncService.inject(this);
        this.fromWhere = fromWhere;
        this.fragment = fragment;
        this.moreColorsResponse = moreColorsResponse;
        this.buyAgainFragment = buyAgainFragment;
    }

    /**
     * Configures the builder for the notify-me form. autoDismiss(false) keeps the dialog open
     * after a button tap, so a failed validation leaves the form on screen and each callback must
     * dismiss it itself.
     */
    public void init() {
        dialogBuilder.customView(R.layout.notify_me, false);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity));
        dialogBuilder.autoDismiss(false);
        dialogBuilder.canceledOnTouchOutside(false);
        dialogBuilder.positiveText(activity.getResources().getString(R.string.notify_me_btn));
        dialogBuilder.negativeText(android.R.string.cancel);
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                // Both values are read before validation, but only used once isValid passes.
                String email = edtEmail.getText().toString();
                String phone = edtMobile.getText().toString();
                // isValid shows its own field errors or size message, so a false result just
                // leaves the dialog open.
                if (isValid()) {
                    // The text changes again to the success string below once the request is
                    // started.
                    txtMessage.setText("");
                    txtMessage.setText("Please wait...");
                    NotifyMe notifyMe = new NotifyMe();
                    // Blank email or phone is left unset on the request rather than sent as an
                    // empty string.
                    if (email.trim().length() > 0) {
                        notifyMe.setEmail(email);
                    }
                    if (phone.trim().length() > 0) {
                        notifyMe.setPhone(phone);
                    }
                    if (selectedSlug.trim().length() > 0)
                        notifyMe.setProductSlug(selectedSlug);

                    if (selectedSize.trim().length() > 0)
                        notifyMe.setSize(selectedSize);

                    // The analytics hit is recorded on every valid submit with a SKU, even when no
                    // network is available.
                    if (!TextUtils.isEmpty(sku)) {
                        fragment.measureHit(fromWhere, Tag, sku);
                    }

                    // Without a network nothing is sent and the dialog stays open with the waiting
                    // text; there is no toast in that case.
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        // Returns without waiting for the reply, which arrives later at onNotifyMe
                        // or one of the error handlers; success is shown right away.
                        service.doNotifyMeAsync(notifyMe);
                        txtMessage.setText(activity.getResources().getString(R.string.notify_me_success));
                        showWarning(activity.getResources().getString(R.string.notify_me_success));
                        // Clears the fragment's reference so that fragment can create a new dialog
                        // later; the first matching type wins.
                        if (fragment instanceof CriteriaPlaceholderFragment) {
                            ((CriteriaPlaceholderFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof WishListFragment) {
                            ((WishListFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof HotListFragment) {
                            ((HotListFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof RecentFragmentNew) {
                            ((RecentFragmentNew) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof FitTestProductListFragment) {
                            ((FitTestProductListFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof ProductBannerFragment1) {
                            ((ProductBannerFragment1) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof BuyAgainFragment) {
                            ((BuyAgainFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof FreeGiftFragment) {
                            ((FreeGiftFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof FitTestResultFragment) {
                            ((FitTestResultFragment) fragment).notifyMeDialog = null;
                        } else if (fragment instanceof FitTestMainFragment) {
                            ((FitTestMainFragment) fragment).notifyMeDialog = null;
                        }
                        stopProgress();
                        // Dismissing also fires the dismiss listener below, so stopProgress and
                        // the reference clearing run a second time.
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // Cancel runs the same clean-up as a successful submit, without sending anything.
                if (fragment instanceof CriteriaPlaceholderFragment) {
                    ((CriteriaPlaceholderFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof WishListFragment) {
                    ((WishListFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof HotListFragment) {
                    ((HotListFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof RecentFragmentNew) {
                    ((RecentFragmentNew) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FitTestProductListFragment) {
                    ((FitTestProductListFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof ProductBannerFragment1) {
                    ((ProductBannerFragment1) fragment).notifyMeDialog = null;
                } else if (fragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FreeGiftFragment) {
                    ((FreeGiftFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FitTestResultFragment) {
                    ((FitTestResultFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FitTestMainFragment) {
                    ((FitTestMainFragment) fragment).notifyMeDialog = null;
                }
                stopProgress();
                dialog.dismiss();
            }

        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close path (either button, the success reply, or a programmatic
                // dismiss), so the fragment's state is reset even when a button callback did not
                // run.
                stopProgress();
                if (fragment instanceof CriteriaPlaceholderFragment) {
                    ((CriteriaPlaceholderFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof WishListFragment) {
                    ((WishListFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof HotListFragment) {
                    ((HotListFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof RecentFragmentNew) {
                    ((RecentFragmentNew) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FitTestProductListFragment) {
                    ((FitTestProductListFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof ProductBannerFragment1) {
                    ((ProductBannerFragment1) fragment).notifyMeDialog = null;
                } else if (fragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FreeGiftFragment) {
                    ((FreeGiftFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FitTestResultFragment) {
                    ((FitTestResultFragment) fragment).notifyMeDialog = null;
                } else if (fragment instanceof FitTestMainFragment) {
                    ((FitTestMainFragment) fragment).notifyMeDialog = null;
                }
            }
        });
    }
    /**
     * Configures the builder for the more-colours dialog. No button text is set, so the empty
     * button callbacks have nothing to handle; the dialog closes through the close icon.
     */
    public void initView() {
        dialogBuilder.customView(R.layout.more_color_dialog, false);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity));
        dialogBuilder.autoDismiss(false);
        dialogBuilder.canceledOnTouchOutside(false);
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

            }

            @Override
            public void onNegative(MaterialDialog dialog) {
            }

        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopProgress();
                // Only a BuyAgainFragment owner has its customDialog field cleared; other owners
                // keep their reference.
                if (fragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) fragment).customDialog = null;
                }
            }
        });
    }


    /**
     * setSku, setSlug and setProductTypeValue can be called any time before submit, but setSize
     * and setProductTypeValue must come before showDialog because init(View) reads them while
     * building the size row.
     */
    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSize(List<Size> lstSize) {
        listSlize = lstSize;
    }

    public void setSlug(String slug) {
        this.selectedSlug = slug;
    }

    public void setProductTypeValue(int productTypeValue) {
        this.productTypeValue = productTypeValue;
    }

    /**
     * Binds the notify-me layout and prefills contact fields. It runs inside showDialog, after
     * build(), because the views only exist then.
     */
    private void init(View view) {
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(FontTypefaceUtils.getNotoSans(activity));
        LinearLayout llSingleSizeContainer = (LinearLayout) view.findViewById(R.id.llSingleSizeContainer);
        // Prefills from the "emailKey" and "phoneKey" preferences; a missing key leaves the field
        // empty.
        SharedPreferences pref = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        edtEmail.setText(pref.getString("emailKey", ""));
        edtMobile.setText(pref.getString("phoneKey", ""));
        // The size picker appears only when the dialog is not from "buy_again", productTypeValue
        // is 0 and at least one size was supplied; fromWhere must be non-null here.
        if (!fromWhere.equalsIgnoreCase("buy_again") && productTypeValue == 0
                && listSlize != null && listSlize.size() > 0) {
            llSingleSizeContainer.setVisibility(View.VISIBLE);
            initSingleLineSizeView(llSingleSizeContainer);
        } else {
            llSingleSizeContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the more-colours layout and runs inside showCustomDialog; moreColorsResponse must be
     * non-null.
     */
    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rvmorecolors);
        txt = (TextView) view.findViewById(R.id.txtMessage);
        txt.setTypeface(FontTypefaceUtils.getNotoSans(activity));
        // dialog is already assigned by showCustomDialog, so the adapter receives the live dialog.
        MoreColorsAdapter moreColorsadapter = new MoreColorsAdapter(activity, null,buyAgainFragment, moreColorsResponse.getMoreColorsList(),dialog);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(moreColorsadapter);
         img = (ImageView) view.findViewById(R.id.imgClose);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dismiss listener set in initView(), which clears the
                // BuyAgainFragment's customDialog.
                dialog.dismiss();
            }
        });

    }

    /**
     * Method to initialize SingleLine view for product Size
     *
     * @param llSingleSizeContainer container that receives the size rows
     */
    private void initSingleLineSizeView(LinearLayout llSingleSizeContainer) {

        if (listSlize != null && listSlize.size() > 0) {
            int size = listSlize.size();
            // Rounds up. For example, 7 sizes give 7 / 5 = 1 plus one row for the remainder 2, so
            // 2 rows.
            int noOfRow = size / NO_OF_SIZE_IN_ROW;
            if ((size % NO_OF_SIZE_IN_ROW) != 0) {
                noOfRow += 1;
            }
            // One-based position in listSlize, shared across rows so each row continues where the
            // last ended.
            int count = 1;
            for (int i = 1; i <= noOfRow; i++) {
                // Inflated without a parent and then added to the container, so each row is a
                // fresh copy of the layout.
                View rowView = activity.getLayoutInflater().inflate(R.layout.txt_free_size, null);
                llSingleSizeContainer.addView(rowView);
                TextView[] txtViewArray = new TextView[NO_OF_SIZE_IN_ROW];
                int[] arrId = {R.id.txtSize1, R.id.txtSize2, R.id.txtSize3, R.id.txtSize4, R.id.txtSize5};
                for (int j = 0; j < NO_OF_SIZE_IN_ROW; j++) {
                    // In a partial last row, the slots past the list end are left as the layout
                    // defines them. With 7 sizes, txtSize3 to txtSize5 of row 2 are untouched.
                    if (count <= size) {
                        txtViewArray[j] = (TextView) rowView.findViewById(arrId[j]);
                        txtViewArray[j].setVisibility(View.VISIBLE);
                        txtViewArray[j].setText(listSlize.get(count - 1).getLabel());
                        // A label longer than 5 characters gets a fixed 250-pixel width with a
                        // 20-pixel left margin instead of the layout's own params.
                        if (listSlize.get(count - 1).getLabel().length() > 5) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(20, 0, 0, 0);
                            txtViewArray[j].setLayoutParams(params);
                        }
                        // The view id becomes the zero-based list index, and the tag holds the
                        // Size that sizeClick reads back.
                        txtViewArray[j].setId(count - 1);
                        txtViewArray[j].setTag(listSlize.get(count - 1));
                        txtViewArray[j].setOnClickListener(sizeClick);
                        count++;
                    }
                }
            }
        } else {
            Toast.makeText(activity, "Size not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the tapped size as selected with white bold text and stores its value. Earlier taps
     * are not reset here, so only the last tapped value ends up in selectedSize.
     */
    View.OnClickListener sizeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView txtView = null;
            if (v instanceof TextView) {
                txtView = (TextView) v;
            }
            if (null != txtView) {
                txtView.setSelected(true);
                txtView.setTextColor(Color.parseColor("#FFFFFF"));
                txtView.setTypeface(null, Typeface.BOLD);
            }
            // The tag was set in initSingleLineSizeView; a view without a Size tag would fail this
            // cast.
            Size publicSize = (Size) v.getTag();
            selectedSize = publicSize.getValue();
        }
    };

    /**
     * init() must have run first so the builder uses the notify-me layout; the setters for size
     * and product type must also precede this call.
     */
    public void showDialog() {
        dialog = dialogBuilder.build();
        init(dialog.getCustomView());
        dialog.show();
    }
    /**
     * initView() must have run first; dialog is assigned before initView(View) so the adapter and
     * close icon see it.
     */
    public void showCustomDialog() {
        dialog = dialogBuilder.build();
        initView(dialog.getCustomView());
        dialog.show();
    }
    /**
     * Checks fields in a fixed order and reports only the first failure: empty email, invalid
     * email, invalid phone, then a missing size. For example, a valid email with a bad phone shows
     * only the phone error.
     */
    private boolean isValid() {
        View focusView = null;
        boolean cancel = false;
        // Clears errors from the previous attempt so a fixed field no longer shows its old
        // message.
        edtEmail.setError(null);
        edtMobile.setError(null);
        String email = edtEmail.getText().toString();
        String phone = edtMobile.getText().toString();
        if (email != null && email.isEmpty()) {
            edtEmail.setError(activity.getString(R.string.error_field_required));
            focusView = edtEmail;
            cancel = true;
        } else if (!TextValidator.isEmailValid(email)) {
            edtEmail.setError(activity.getString(R.string.error_field_required_email));
            focusView = edtEmail;
            cancel = true;
        } else if (!TextValidator.isPhoneValid(phone)) {
            edtMobile.setError(activity.getString(R.string.spouse_phone_validation));
            focusView = edtMobile;
            cancel = true;
        } else if (fromWhere.equalsIgnoreCase("buy_again") || productTypeValue != 0 || selectedSize.trim().length() != 0) {

        } else {
            // Reached only when contacts are valid but a size is still required and none was
            // tapped; the message goes in txtMessage, not on a field.
            txtMessage.setText("Please select size.");
            cancel = true;
        }
        // Moves focus to the field that failed; a missing size moves no focus.
        if (focusView != null) {
            focusView.requestFocus();
        }
        return !cancel;
    }

    /**
     * A fromWhere of "buy_again" gets a fixed thank-you text. Any other value shows the given
     * message.
     */
    private void showWarning(String message) {
        if (fromWhere.equalsIgnoreCase("buy_again")) {
            Toast.makeText(activity, "Thanks for showing interest. We will keep you informed about this product.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Service errors are logged and reported with a toast. The dialog's state and text are left as they were.
     */
    @OnMessage
    void onError(BadRequestError badRequestError) {
        Log.i(Tag, "Bad Request" + badRequestError);
        Toast.makeText(activity, "Could not register your request. Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same user-facing toast as the bad-request case; only the log line differs.
     */
    @OnMessage
    void onNetworkError(NoNetworkError noNetworkError) {
        Log.i(Tag, noNetworkError.toString());
        Toast.makeText(activity, "Could not register your request. Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same toast again; the error object is appended to the log message.
     */
    @OnMessage
    void onServerInternalError(ServerInternalError serverInternalError) {
        Log.i(Tag, "Sorry,Server's Internal Problem" + serverInternalError);
        Toast.makeText(activity, "Could not register your request. Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Success reply from the service. It repeats the success message, reference clearing and
     * dismissal that onPositive already performed when the request was started.
     */
    @OnMessage
    public void onNotifyMe(String message) {
        txtMessage.setText(activity.getResources().getString(R.string.notify_me_success));
        showWarning(activity.getResources().getString(R.string.notify_me_success));
        if (fragment instanceof CriteriaPlaceholderFragment) {
            ((CriteriaPlaceholderFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof WishListFragment) {
            ((WishListFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof HotListFragment) {
            ((HotListFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof RecentFragmentNew) {
            ((RecentFragmentNew) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FitTestProductListFragment) {
            ((FitTestProductListFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof ProductBannerFragment1) {
            ((ProductBannerFragment1) fragment).notifyMeDialog = null;
        } else if (fragment instanceof BuyAgainFragment) {
            ((BuyAgainFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FreeGiftFragment) {
            ((FreeGiftFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FitTestResultFragment) {
            ((FitTestResultFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FitTestMainFragment) {
            ((FitTestMainFragment) fragment).notifyMeDialog = null;
        }
        stopProgress();
        dialog.dismiss();
    }

    /**
     * Dispatches on the owner's runtime type, and the first matching type wins. The first five
     * types have their stopProgress() called; for the other listed types this only clears their
     * notifyMeDialog field. An owner of none of these types is left untouched.
     */
    private void stopProgress() {
        if (fragment instanceof CriteriaPlaceholderFragment) {
            ((CriteriaPlaceholderFragment) fragment).stopProgress();
        } else if (fragment instanceof WishListFragment) {
            ((WishListFragment) fragment).stopProgress();
        } else if (fragment instanceof HotListFragment) {
            ((HotListFragment) fragment).stopProgress();
        } else if (fragment instanceof RecentFragmentNew) {
            ((RecentFragmentNew) fragment).stopProgress();
        } else if (fragment instanceof FitTestProductListFragment) {
            ((FitTestProductListFragment) fragment).stopProgress();
        } else if (fragment instanceof ProductBannerFragment1) {
            ((ProductBannerFragment1) fragment).notifyMeDialog = null;
        } else if (fragment instanceof BuyAgainFragment) {
            ((BuyAgainFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FreeGiftFragment) {
            ((FreeGiftFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FitTestResultFragment) {
            ((FitTestResultFragment) fragment).notifyMeDialog = null;
        } else if (fragment instanceof FitTestMainFragment) {
            ((FitTestMainFragment) fragment).notifyMeDialog = null;
        }
    }

}
