/*
 * Shows one free gift's details in a popup screen and lets a signed-in user add it to the cart or
 * remove it. onCreate starts two loads keyed by the intent's slug. A product-detail request is
 * answered through onResponseCompleted, which fills the name, image pager and button handlers. A
 * size request is answered through onAvailableSizeFetched, which rebuilds the tappable size
 * buttons. The main button's own text acts as its state: add and remove responses swap the label,
 * and clicks branch on it. Taps made while no emailKey is saved go to login, after which the
 * screen restarts itself from values kept in AppUtils.
 */
package com.brasabex.clovia.shop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.FreeGiftSlideAdapter;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.fragment.FreeGiftFragment;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.FreeGiftAdd;
import com.brasabex.clovia.shop.model.response.Image;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.CirclePageIndicator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeGiftDetailActivity extends Activity implements ResponseProgressListener {

    /**
     * Assigned by the injector when AsyncService.inject runs in onCreate, so it is null before
     * that call; being static, it is shared by every instance of this screen.
     */
    @InjectService
    public static SizeService sizeService;
    /**
     * Static and replaced with a fresh model on each onCreate; it collects the resolved product
     * id, the size list, the value map, the chosen size and its index.
     */
    public static MainCardModel mainCardModel;
    CirclePageIndicator circlePageIndicator;
    ViewPager viewPager;
    ScrollView scrollView;
    FloatingActionButton cancel;
    TextView txt;
    Button btGotIt;

    FreeGiftFragment fragment;

    private LinearLayout llSizeQtyProgress;
    private LinearLayout llFirstSizeContainer;
    private TextView txtSizeLabel;
    private TextView txtQtyLabel;
    /**
     * One button per entry of sizes, at the same index; each button's tag stores that index, which
     * is how a tap finds its size.
     */
    private TextView[] txtFirstSizeValues;
    private TextView[] txtSecondSizeValues;
    private TextView[] txtQtyValues;
    private String strFirstSelectedSize;
    private String strSecondSelectedSize;
    /**
     * Label of the size the user last tapped, null until then; it is required before an add
     * request is sent, and it is kept across size reloads only while still in stock.
     */
    private String strSelectedSize;

    /**
     * Labels of in-stock sizes, in the order the size response lists them.
     */
    private ArrayList<String> sizes = new ArrayList<>();
    private HashMap<String, String> urgency_sizes = new HashMap<>();
    private HashMap<String, Boolean> selected_sizes = new HashMap<>();
    /**
     * Maps each in-stock size label to its size value.
     */
    private Map vals = new HashMap<String, String>();

    /**
     * slug keys both loads; productId from the intent is what the add and remove calls send.
     */
    String slug, productId;
    /**
     * BtnName is the label passed in, kept so later code can tell whether the label has changed;
     * email is read once in onCreate and decides whether taps need login.
     */
    String BtnName, email;
    private TextView txtqtyleft;

    private ProgressDialog progressDialog;

    private AvailableSize availableSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_popup);

        mainCardModel = new MainCardModel();

        // Must run before sizeService is used below, since injection is what assigns it.
        AsyncService.inject(this);
        cancel = findViewById(R.id.iv_cancel);
        viewPager = findViewById(R.id.pager);
        scrollView = findViewById(R.id.popup_scrollview);


        circlePageIndicator = findViewById(R.id.indicator);
        btGotIt = findViewById(R.id.btnAddToCart);

        txt = findViewById(R.id.txtItemName);

        llFirstSizeContainer = findViewById(R.id.llFirstSizeContainer);
        // The spinner stays up until the first response or failure arrives, whichever comes first.
        showProgress();
        Intent intent = getIntent();
        slug = intent.getStringExtra("slug");
        BtnName = intent.getStringExtra("name");
        productId = intent.getStringExtra("id");
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // An empty value here means no signed-in user, and size taps and the main button then
        // route to login.
        email = prefs.getString("emailKey", "");
        ApiManager.hitProductDetailApi(FreeGiftDetailActivity.this, this, slug);
        sizeService.getSizeAsyncWithCache(slug);
        // The initial label must equal ADD THIS FREE GIFT or Remove Selection, ignoring case, for
        // a button tap to do anything besides scrolling.
        btGotIt.setText(BtnName);

    }

    public void showProgress() {
        // Creates the dialog only once; repeated calls just re-apply the custom layout and
        // transparent background to the same dialog.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(FreeGiftDetailActivity.this, "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next showProgress builds a new dialog instead of reusing a
            // dismissed one.
            progressDialog = null;
        }
    }

    @Override
    public void onResponseInProgress() {
    }

    @Override
    public void onResponseCompleted(Object t, Object id) {
        // Every response id dismisses the spinner, including ids not handled below.
        stopProgress();
        if (id instanceof Integer) {
            switch ((int) id) {
                // id 6 carries the Product whose details fill the screen.
                case 6:
                    showdetails((Product) t);
                    break;

                // id 10 carries a FreeGiftAdd; a true status switches the button to its remove
                // look and label, which the click handler then reads as the remove state.
                case 10:
                    FreeGiftAdd freeGiftAdd = (FreeGiftAdd) t;
                    if (freeGiftAdd.isStatus()) {
                        showMsgSuccess("Yay!! Congratulations! \n\n" +
                                        "Your free gift is now added to your shopping cart. Item will be shipped to you along with your next order with us. Checkout our latest offers to complete your purchase!",
                                "Continue Shopping", "This is a limited-time offer! Hurry to avail!");
                        btGotIt.setBackgroundResource(R.drawable.pink_border_edittext);
                        btGotIt.setTextColor(Color.parseColor("#EC407A"));
                        btGotIt.setText("Remove Selection");
                    } else {
                        // When status is false, error_flag picks between the server's own message
                        // and a fixed already-selected notice.
                        if (freeGiftAdd.isError_flag()) {
                            showMsg(freeGiftAdd.getError_msg(), "Explore more", "");
                        } else {
                            if (freeGiftAdd.isStatus() == false) {
                                showMsg("You have already selected your free gift. Please remove it first to add another gift.", "OK", "");
                            }
                        }
                    }
                    break;
                // id 11 also carries a FreeGiftAdd; on success the button returns to the add
                // label, so a later tap sends an add again. A false status leaves the button
                // unchanged and shows nothing.
                case 11:
                    FreeGiftAdd freeGiftAdd1 = (FreeGiftAdd) t;
                    if (freeGiftAdd1.isStatus()) {
                        Toast.makeText(this, "Removed Successfully", Toast.LENGTH_SHORT).show();
                        btGotIt.setBackgroundResource(R.drawable.pink_solid_bg);
                        btGotIt.setTextColor(Color.parseColor("#ffffff"));
                        btGotIt.setText("ADD THIS FREE GIFT");
                    }
                    break;
            }

        }
    }

    /**
     * Runs once the product detail arrives; the click handlers are attached here, so taps on the
     * button or the close icon do nothing before then.
     */
    private void showdetails(Product product) {
        txt.setText(Html.fromHtml(product.getDisplayName()));
        List<Image> images = product.getImages();
        // With no images, the pager gets no adapter and the indicator is not bound.
        if (images != null && images.size() > 0) {
            FreeGiftSlideAdapter slideAdapter = new FreeGiftSlideAdapter(this, images);
            viewPager.setAdapter(slideAdapter);
            circlePageIndicator.setViewPager(viewPager);
        }

        btGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls toward the end of the popup on every tap, before any login or size
                // check.
                scrollView.scrollTo(0,scrollView.getBottom()+100);

                // Uses the email read in onCreate; a login during this session takes effect only
                // through the restart in onActivityResult.
                if (email != null && !email.equalsIgnoreCase("")) {
                    String emilId = "";
                    // The label, compared ignoring case, is the add/remove state: the add label
                    // sends an add once a size is chosen, the remove label sends a delete, and any
                    // other label does nothing.
                    if (btGotIt.getText().toString().equalsIgnoreCase("ADD THIS FREE GIFT")) {
                        if (strSelectedSize == null || strSelectedSize.equalsIgnoreCase("")) {
                            Toast.makeText(FreeGiftDetailActivity.this, "Please select size first", Toast.LENGTH_SHORT).show();
                        } else {
                            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            String restoredText = prefs.getString("emailKey", "");
                            if (restoredText != null) {
                                emilId = restoredText;
                            }

                            hitToNotifyServerToAddItemInCart(String.valueOf(mainCardModel.getProduct()), strSelectedSize, emilId);
                        }
                    } else if (btGotIt.getText().toString().equalsIgnoreCase("Remove Selection")) {
                        deleteFreeGift(String.valueOf(mainCardModel.getProduct()));
                    }
                } else {
                    login();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label only changes after a successful add or remove, so a changed label
                // opens FreeGiftActivity before closing; otherwise the screen just closes.
                if (!BtnName.equalsIgnoreCase(btGotIt.getText().toString())) {
                    Intent intent = new Intent(FreeGiftDetailActivity.this, FreeGiftActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }


            }
        });

        // Event reporting is wrapped so that any exception it throws is only logged and the detail
        // screen stays usable.
        try {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String email = prefs.getString("emailKey", "");
            String phone = prefs.getString("phoneKey", "");
            QGEventManager gEventManager = new QGEventManager(this);
            gEventManager.freeGiftSelected(
                    "Free gift Detail",
                    email,
                    phone,
                    product.getDisplayName(),
                    product.getSku()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread by the injector, and it may arrive before or after the product
     * detail.
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        this.availableSize = availableSize;
        // Clears the earlier first and second picks. The chosen size is kept below only if it is
        // still in stock, and the rebuilt size buttons show it selected.
        strFirstSelectedSize = null;
        strSecondSelectedSize = null;
        llFirstSizeContainer.setVisibility(View.VISIBLE);
        sizes.clear();
        // A null or 0 product id means the id differs per size; it is then resolved from the
        // chosen size through getProductId.
        if (availableSize.getProductId() == null || availableSize.getProductId() == 0) {
            mainCardModel.setProduct(0);
        } else {
            mainCardModel.setProduct(availableSize.getProductId());
        }

        // Only sizes with quantity above zero are kept. For S (3), M (0) and L (1) the list
        // becomes [S, L], and the model's quantity ends as the last kept size's quantity, here 1.
        for (Size l : availableSize.getSize()) {
            if (l.getQuantityValue() > 0) {
                sizes.add(l.getLabel());
                vals.put(l.getLabel(), l.getValue());
                mainCardModel.setQuantityValue(l.getQuantityValue());
                if (!TextUtils.isEmpty(l.getUrgency_message())) {
                    urgency_sizes.put(l.getLabel(), l.getUrgency_message());
                }
                selected_sizes.put(l.getLabel(), l.isAuto_select());
            }

        }
        // The button is enabled and restyled only when at least one size is in stock; with none,
        // it keeps its earlier look.
        if (sizes.size() > 0) {
            llFirstSizeContainer.setVisibility(View.VISIBLE);
            btGotIt.setBackgroundResource(R.drawable.pink_solid_bg);
            btGotIt.setTextColor(Color.parseColor("#ffffff"));
            btGotIt.setEnabled(true);

        }

        // A pick of M from an earlier load is dropped when M is now out of stock; a pick of L
        // stays and gets index 1 in [S, L].
        if (strSelectedSize != null && !sizes.contains(strSelectedSize)) {
            strSelectedSize = null;
        }
        if (strSelectedSize != null) {
            mainCardModel.setSizeIndex(sizes.indexOf(strSelectedSize));
            if (availableSize.getProductId() == null || availableSize.getProductId() == 0) {
                mainCardModel.setProduct(getProductId(strSelectedSize));
            }
        }

        mainCardModel.setSizes(sizes);
        mainCardModel.setValues(vals);
        // Sized to the new list so that showSize fills exactly one button per kept size.
        txtFirstSizeValues = new TextView[sizes.size()];
        showSize();
    }

    /**
     * Clears and rebuilds every size button inside one horizontal row, wiring each tap to update
     * the selection and the model.
     */
    private void showSize() {
        llFirstSizeContainer.removeAllViews();
        llFirstSizeContainer.setVisibility(View.VISIBLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        llFirstSizeContainer.setVisibility(View.VISIBLE);

        // With no sizes in stock nothing is added, so the container is left empty.
        if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
            LinearLayout llSizeRow = getNewRow();
            llFirstSizeContainer.addView(llSizeRow);

            for (int i = 0; i < sizes.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                TextView freeSize = view.findViewById(R.id.txt_qty_free_size);

                txtFirstSizeValues[i] = (TextView) view.findViewById(R.id.txtQtySize);
                // A FREE-SIZE label gets a fixed width of 200 pixels; every other size keeps the
                // layout's width.
                if (sizes.get(i).equalsIgnoreCase("FREE-SIZE")) {
                    int width = 200;
                    ViewGroup.LayoutParams params = txtFirstSizeValues[i].getLayoutParams();
                    params.width = width;
                    txtFirstSizeValues[i].setLayoutParams(params);
                    txtFirstSizeValues[i].setText(sizes.get(i));

                }
                txtFirstSizeValues[i].setText(sizes.get(i));
                txtFirstSizeValues[i].setTag(i);
                txtqtyleft = (TextView) view.findViewById(R.id.tv_size_left);
                txtFirstSizeValues[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap without a saved email starts login instead of selecting a size.
                        if (email != null && !email.equalsIgnoreCase("")) {
                            if (v instanceof TextView) {

                                long lastClickTime = SystemClock.elapsedRealtime();

                                // Clears every button first, so only the tapped one ends up
                                // selected.
                                for (int i = 0; i < txtFirstSizeValues.length; i++) {
                                    txtFirstSizeValues[i].setSelected(false);
                                    txtFirstSizeValues[i].setTextColor(Color.parseColor("#666666"));
                                }
                                // the tag holds the index of the clicked size
                                int idx = (Integer) v.getTag();

                                txtFirstSizeValues[idx].setSelected(true);
                                txtFirstSizeValues[idx].setTextColor(Color.parseColor("#FFFFFF"));

                                strSelectedSize = sizes.get(idx);
                                mainCardModel.setSelectedSize(strSelectedSize);
                                mainCardModel.setSizeIndex(idx);
                                // Per-size product ids are used when the size response had none;
                                // otherwise its single product id applies to every size.
                                if (availableSize != null && (availableSize.getProductId() == null || availableSize.getProductId() == 0)) {
                                    mainCardModel.setProduct(getProductId(strSelectedSize));
                                } else {
                                    mainCardModel.setProduct(availableSize.getProductId());
                                }
                            }
                        } else {
                            login();

                        }

                    }
                });

                // Re-marks the kept pick when the buttons are rebuilt after a new size load.
                if (strSelectedSize != null) {
                    if (sizes.get(i).equalsIgnoreCase(strSelectedSize)) {
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }


                view.measure(0, 0);
                llSizeRow.addView(view);
            }
        }
    }

    /**
     * Builds the white, full-width horizontal row that holds all the size buttons.
     */
    private LinearLayout getNewRow() {
        LinearLayout mainLinearLayout = new LinearLayout(this);
        mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mainLinearLayout.setLayoutParams(mainLayoutParams);
        return mainLinearLayout;
    }

    /**
     * Finds the first size whose value or label matches the given text, ignoring case, and returns
     * its product id. It returns 0 when nothing matches or when any exception is thrown, such as
     * before sizes have loaded.
     */
    private Integer getProductId(String strSelectedSize) {
        try {
            for (int i = 0; i < availableSize.getSize().size(); i++) {
                if (availableSize.getSize().get(i).getValue().equalsIgnoreCase(strSelectedSize) || availableSize.getSize().get(i).getLabel().equalsIgnoreCase(strSelectedSize)) {
                    return availableSize.getSize().get(i).getProductId();
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Sends the intent's productId, the chosen size label and the email read in onCreate; any
     * exception thrown while sending is only logged.
     */
    private void hitToNotifyServerToAddItemInCart(String moduleId, String selectedSize, String userId) {
        try {
            ApiManager.addFreeGiftItemInCart(this, this, productId, selectedSize, email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal is keyed only by the intent's productId.
     */
    public void deleteFreeGift(String moduleId) {
        try {

            ApiManager.deleteFreeGiftItemInCart(this, this, productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that back and outside taps cannot close. A button labelled OK only closes it;
     * any other label opens MainActivity and finishes this screen. The close icon always just
     * dismisses, and an empty down_msg hides the second line.
     */
    public void showMsg(String message, String gotitText, String down_msg) {
        Dialog dialogfreeGift = new Dialog(this);
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_dialog);
        ImageView iv_cancel = dialogfreeGift.findViewById(R.id.iv_cancel);
        Button btn = (Button) dialogfreeGift.findViewById(R.id.bt_gotit);
        btn.setText(gotitText);
        TextView tv = dialogfreeGift.findViewById(R.id.txtfree_message);
        tv.setText(message);
        TextView txtfree_message_des = dialogfreeGift.findViewById(R.id.txtfree_message_des);
        if (!TextUtils.isEmpty(down_msg)) {
            txtfree_message_des.setVisibility(View.VISIBLE);
            txtfree_message_des.setText(down_msg);
        } else {
            txtfree_message_des.setVisibility(View.GONE);
        }


        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (btn.getText().toString().equalsIgnoreCase("OK")) {
                    dialogfreeGift.dismiss();
                } else {
                    Intent intent = new Intent(FreeGiftDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogfreeGift.dismiss();
            }
        });
        dialogfreeGift.show();
    }

    /**
     * Works like showMsg but on the success layout with its progress container shown, and it
     * colors the message when down_msg is set.
     */
    public void showMsgSuccess(String message, String gotitText, String down_msg) {
        Dialog dialogfreeGift = new Dialog(this);
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_gift_success);

        RelativeLayout progress_container = dialogfreeGift.findViewById(R.id.progress_container);
        progress_container.setVisibility(View.VISIBLE);

        ImageView iv_cancel = dialogfreeGift.findViewById(R.id.iv_cancel);
        Button btn = (Button) dialogfreeGift.findViewById(R.id.bt_gotit);
        btn.setText(gotitText);
        TextView tv = dialogfreeGift.findViewById(R.id.txtfree_message);
        tv.setText(message);
        TextView txtfree_message_des = dialogfreeGift.findViewById(R.id.txtfree_message_des);
        if (!TextUtils.isEmpty(down_msg)) {
            txtfree_message_des.setVisibility(View.VISIBLE);
            SpannableString spannableText = new SpannableString(message);
            // The offsets match the fixed success text: 0 to 22 covers "Yay!! Congratulations!" (5
            // + 1 + 16 characters) in pink, bold runs one character further over the space, and
            // the rest is black; the message must be at least 23 characters long.
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_400)), 0, 22,
                    0);
            spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 23, message.length(),
                    0);
            tv.setText(spannableText);
            txtfree_message_des.setText(down_msg);
        } else {
            txtfree_message_des.setVisibility(View.GONE);
        }


        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (btn.getText().toString().equalsIgnoreCase("OK")) {
                    dialogfreeGift.dismiss();
                } else {
                    Intent intent = new Intent(FreeGiftDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogfreeGift.dismiss();
            }
        });
        dialogfreeGift.show();
    }

    @Override
    public void onResponseFailed(FailureCodes codes) {
        // Only dismisses the spinner; the user sees no message for a failed load or request.
        stopProgress();
    }

    /**
     * Saves slug, label and id joined by underscores so that onActivityResult can rebuild the
     * intent; for example gift-bra, ADD THIS FREE GIFT and 42 become gift-bra_ADD THIS FREE
     * GIFT_42. A null value is written as the text null.
     */
    public void login() {
        AppUtils.FREEGIFT_DETAIL = slug + "_" + BtnName + "_" + productId;
        AppUtils.LOGINFROM = "freegiftDetail";
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_freegift));
        startActivityForResult(intent, LoginActivity.REQ_CODE_FREEGIFT_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginActivity.REQ_CODE_FREEGIFT_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                // stored as slug_name_id by login()
                String[] args = AppUtils.FREEGIFT_DETAIL.split("_");
                // Splitting recovers the three values only when none of them contains an
                // underscore. Restarting runs onCreate again, which re-reads emailKey and reloads
                // both requests; any other result code leaves this screen as it is.
                Intent intent = new Intent(FreeGiftDetailActivity.this, FreeGiftDetailActivity.class);
                intent.putExtra("slug", args[0]);
                intent.putExtra("name", args[1]);
                intent.putExtra("id", args[2]);
                startActivity(intent);
                finish();
            }
        }
    }

}
