package com.brasabex.clovia.shop.fragment;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product detail screen that builds tappable size cells and records the chosen size, sizes and
 * product id on the shared card model.
 */
public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {

    public static String TAG = ProductDetailFragment.class.getSimpleName();
    private TextView txtQtyLabel;
    private TextView txtSizeLabel;
    /**
     * Static, so one card model is shared by every instance of this fragment.
     */
    public static MainCardModel mainCardModel;
    LinearLayout quantityLayout;
    private LinearLayout llFirstSizeContainer, llSecondSizeContainer;
    private LinearLayout llQtyContainer;

    private String strSelectedSize;

    private String strFirstSelectedSize, strSecondSelectedSize;

    /**
     * Time of the last accepted single-size click, in elapsedRealtime milliseconds. It starts at
     * 0, so the first click passes.
     */
    private long lastClickTime = 0;
    private long lastClickTimeCombo = 0;

    private ArrayList<String> sizes = new ArrayList<>();
    /**
     * Remaining-quantity text per size label, shown under the cell when not empty.
     */
    private HashMap<String, String> urgency_sizes = new HashMap<>();
    /**
     * In-stock flag per size label, used when the size has no default marker.
     */
    private HashMap<String, Boolean> selected_sizes = new HashMap<>();
    /**
     * Shipping message per size label, shown when the info image is tapped.
     */
    private HashMap<String, String> selected_sizes_msg = new HashMap<>();
    /**
     * Default marker per size label: positive means preselect, 0 defers to the in-stock flag.
     */
    private HashMap<String, Integer> default_sizes = new HashMap<>();
    private TextView txtqtyleft;
    private ImageView img;

    private TextView[] txtFirstSizeValues;
    private TextView[] txtSecondSizeValues;
    private ArrayList<String> firstSizes = new ArrayList<>();
    private ArrayList<String> secondSizes = new ArrayList<>();
    /**
     * Static headings for the two combo groups, shared across instances.
     */
    private static String comboTypeFirst;
    private static String comboTypeSecond;
    private TextView txtBrief, txtBra;

    private AvailableSize availableSize;
    private String cartItemId;

    /**
     * Rebuilds every size cell from scratch, so it can be called again after a selection to
     * redraw. Existing cells are removed first so repeated calls do not stack duplicate rows.
     */
    private void showSize() {
        llFirstSizeContainer.removeAllViews();
        llSecondSizeContainer.removeAllViews();
        llFirstSizeContainer.setVisibility(View.VISIBLE);

        quantityLayout.setVisibility(View.GONE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        LinearLayout oneRow;

        txtQtyLabel.setSelected(false);
        txtSizeLabel.setSelected(true);
        llQtyContainer.setVisibility(View.GONE);
        llFirstSizeContainer.setVisibility(View.VISIBLE);
        llSecondSizeContainer.setVisibility(View.GONE);
        // combo product: two size groups
        if ((mainCardModel != null) && (mainCardModel.getProductTypeValue() == 1)) {
            if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
                txtBrief.setVisibility(View.VISIBLE);
                txtBrief.setText(comboTypeFirst);
                oneRow = getNewRow();
                llFirstSizeContainer.addView(oneRow);
                for (int i = 0; i < firstSizes.size(); i++) {
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                    // The tag holds the cell's index; the click handler reads it back to find its
                    // size. The cell array must be at least as long as firstSizes.
                    txtFirstSizeValues[i] = (TextView) rowView.findViewById(R.id.txtQtySize);

                    txtFirstSizeValues[i].setText(firstSizes.get(i));
                    txtFirstSizeValues[i].setTag(i);
                    txtqtyleft = (TextView) rowView.findViewById(R.id.tv_size_left);
                    img = (ImageView) rowView.findViewById(R.id.img);
                    final String sizemsg;
                    final String qty_left = urgency_sizes.get(firstSizes.get(i));
                    final boolean is_in_stock = selected_sizes.get(firstSizes.get(i));
                    sizemsg = selected_sizes_msg.get(firstSizes.get(i));
                    final int avail_size = default_sizes.get(firstSizes.get(i));
                    // The listener captures the local sizemsg, not the shared img field, so each
                    // image shows its own row's message.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sizemsg != null)
                                showShippingMsg(sizemsg);
                        }
                    });
                    if (!TextUtils.isEmpty(qty_left)) {
                        txtqtyleft.setVisibility(View.VISIBLE);
                        txtqtyleft.setText(qty_left);
                    }
                    // A positive avail_size marks a default size and is shown selected. Zero is
                    // shown selected only when in stock, with the info image. A negative value
                    // leaves the cell unselected with the image hidden.
                    if ((avail_size) > 0)
                    {

                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    } else if ((avail_size) == 0)//if in stock, select it and show question image
                    {
                        if (is_in_stock) {
                            img.setVisibility(View.VISIBLE);
                            txtFirstSizeValues[i].setSelected(true);
                            txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            img.setVisibility(View.GONE);
                        }

                    } else {
                        img.setVisibility(View.GONE);
                    }
                    txtFirstSizeValues[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                // When both combo sizes are already chosen, a new click starts a
                                // fresh pair. Both sizes are cleared before the clicked one is
                                // recorded.
                                if (!TextUtils.isEmpty(mainCardModel.getFirstSize()) && !TextUtils.isEmpty(mainCardModel.getSecondSize())) {
                                    strFirstSelectedSize = null;
                                    strSecondSelectedSize = null;
                                    mainCardModel.setFirstSize("");
                                    mainCardModel.setSecondSize("");
                                }
                                for (int j = 0; j < txtFirstSizeValues.length; j++) {
                                    txtFirstSizeValues[j].setSelected(false);
                                    txtFirstSizeValues[j].setTextColor(Color.parseColor("#666666"));
                                }
                                int i = (int) ((TextView) v).getTag();
                                txtFirstSizeValues[i].setSelected(true);

                                txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                                // The ONE-SIZE label is stored in the model as Free-size rather
                                // than as shown.
                                if(firstSizes.get(i).equalsIgnoreCase("ONE-SIZE")) {
                                    strFirstSelectedSize = "Free-size";
                                }else {
                                    strFirstSelectedSize = firstSizes.get(i);
                                }

                                strSecondSelectedSize = mainCardModel.getSecondSize();
                                mainCardModel.setFirstSize(strFirstSelectedSize);
                                mainCardModel.setFirstSizeIndex(i);
                                // The product is resolved and the view redrawn only once both
                                // halves of the combo have a size.
                                if (!TextUtils.isEmpty(strFirstSelectedSize) && !TextUtils.isEmpty(strSecondSelectedSize)) {
                                    // A non-zero product id on availableSize applies to every
                                    // size. Otherwise the id is looked up from the chosen size
                                    // label.
                                    if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                            availableSize.getProductId() == 0))) {
                                        mainCardModel.setProduct(getProductId(strFirstSelectedSize));
                                    } else {
                                        mainCardModel.setProduct(availableSize.getProductId());
                                    }
                                    measureHit("product_listing_page", "add to cart", mainCardModel.getSku());
                                    showSize();
                                }
                            }
                        }

                    });

                    // Restores the highlight of the size chosen before this rebuild, because the
                    // freshly inflated cells start unselected.
                    if (strFirstSelectedSize != null && firstSizes.get(i).equalsIgnoreCase(strFirstSelectedSize)) {
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    // A spec of 0 is UNSPECIFIED with size 0, so the cell measures at its natural
                    // size before being added.
                    rowView.measure(0, 0);
                    oneRow.addView(rowView);
                }
            }

            // The second combo group is shown only when its cell array is non-empty. Otherwise its
            // container stays hidden.
            if (txtSecondSizeValues != null && txtSecondSizeValues.length > 0) {
                txtBra.setVisibility(View.VISIBLE);
                txtBra.setText(comboTypeSecond);
                oneRow = getNewRow();
                llSecondSizeContainer.addView(oneRow);
                llSecondSizeContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < secondSizes.size(); i++) {
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                    txtSecondSizeValues[i] = (TextView) rowView.findViewById(R.id.txtQtySize);

                    txtSecondSizeValues[i].setText(secondSizes.get(i));
                    txtSecondSizeValues[i].setTag(i);
                    txtqtyleft = (TextView) rowView.findViewById(R.id.tv_size_left);
                    img = (ImageView) rowView.findViewById(R.id.img);
                    final String sizemsg;
                    final String qty_left = urgency_sizes.get(secondSizes.get(i));
                    final boolean is_in_stock = selected_sizes.get(secondSizes.get(i));
                    sizemsg = selected_sizes_msg.get(secondSizes.get(i));
                    final int avail_size = default_sizes.get(secondSizes.get(i));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sizemsg != null)
                                showShippingMsg(sizemsg);
                        }
                    });
                    if (!TextUtils.isEmpty(qty_left)) {
                        txtqtyleft.setVisibility(View.VISIBLE);
                        txtqtyleft.setText(qty_left);
                    }
                    if ((avail_size) > 0)
                    {

                        txtSecondSizeValues[i].setSelected(true);
                        txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    } else if ((avail_size) == 0)//if in stock, select it and show question image
                    {
                        if (is_in_stock) {
                            img.setVisibility(View.VISIBLE);
                            txtSecondSizeValues[i].setSelected(true);
                            txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            img.setVisibility(View.GONE);
                        }

                    } else {
                        img.setVisibility(View.GONE);
                    }
                    txtSecondSizeValues[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                // ignore repeated clicks within 1.5 seconds
                                long currentClickTime = SystemClock.elapsedRealtime();
                                long elapsedTime = currentClickTime - lastClickTimeCombo;
                                // Ignored clicks do not update lastClickTimeCombo, so the window
                                // stays anchored to the last accepted click.
                                if (elapsedTime > 1500) {
                                    lastClickTimeCombo = currentClickTime;
                                    if (!TextUtils.isEmpty(mainCardModel.getFirstSize()) && !TextUtils.isEmpty(mainCardModel.getSecondSize())) {
                                        strFirstSelectedSize = null;
                                        strSecondSelectedSize = null;
                                        mainCardModel.setFirstSize("");
                                        mainCardModel.setSecondSize("");
                                    }
                                    for (int j = 0; j < txtSecondSizeValues.length; j++) {
                                        txtSecondSizeValues[j].setSelected(false);
                                        txtSecondSizeValues[j].setTextColor(Color.parseColor("#666666"));
                                    }
                                    int i = (int) ((TextView) v).getTag();
                                    txtSecondSizeValues[i].setSelected(true);

                                    txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));

                                    if(secondSizes.get(i).equalsIgnoreCase("ONE_SIZE")) {
                                        strSecondSelectedSize = "Free-size";
                                    } else {
                                        strSecondSelectedSize = secondSizes.get(i);
                                    }
                                    strFirstSelectedSize = mainCardModel.getFirstSize();
                                    mainCardModel.setSecondSize(strSecondSelectedSize);
                                    mainCardModel.setSecondSizeIndex(i);
                                    if (!TextUtils.isEmpty(strFirstSelectedSize) && !TextUtils.isEmpty(strSecondSelectedSize)) {
                                        if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                                availableSize.getProductId() == 0))) {
                                            mainCardModel.setProduct(getProductId(strSecondSelectedSize));
                                        } else {
                                            mainCardModel.setProduct(availableSize.getProductId());
                                        }
                                        measureHit("product_listing_page", "add to cart", mainCardModel.getSku());
                                        showSize();
                                    }
                                }
                            }
                        }

                    });

                    if (strSecondSelectedSize != null && secondSizes.get(i).equalsIgnoreCase(strSecondSelectedSize)) {
                        txtSecondSizeValues[i].setSelected(true);
                        txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    rowView.measure(0, 0);
                    oneRow.addView(rowView);
                }
            }
        } else {
            // Non-combo products use a single size group, so both combo headings are hidden.
            txtBrief.setVisibility(View.GONE);
            txtBra.setVisibility(View.GONE);
            if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
                oneRow = getNewRow();
                llFirstSizeContainer.addView(oneRow);
                for (int i = 0; i < sizes.size(); i++) {
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                    TextView free_size_txt = (TextView) rowView.findViewById(R.id.txt_qty_free_size);
                    txtFirstSizeValues[i] = (TextView) rowView.findViewById(R.id.txtQtySize);
                    if (sizes.get(i).equalsIgnoreCase("FREE-SIZE")) {
                        // Free-size cells get a fixed width of 200 px so the longer label fits in
                        // one cell.
                        ViewGroup.LayoutParams params = txtFirstSizeValues[i].getLayoutParams();
                        params.width = 200;
                        txtFirstSizeValues[i].setLayoutParams(params);
                        txtFirstSizeValues[i].setText(sizes.get(i));
                    }

                    final String qty_left = urgency_sizes.get(sizes.get(i));
                    final boolean is_in_stock = selected_sizes.get(sizes.get(i));
                    final int avail_size = default_sizes.get(sizes.get(i));
                    final String sizemsg = selected_sizes_msg.get(sizes.get(i));


                    txtFirstSizeValues[i].setText(sizes.get(i));
                    txtFirstSizeValues[i].setTag(i);

                    txtqtyleft = (TextView) rowView.findViewById(R.id.tv_size_left);
                    img = (ImageView) rowView.findViewById(R.id.img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sizemsg != null)
                                showShippingMsg(sizemsg);
                        }
                    });
                    if (!TextUtils.isEmpty(qty_left)) {
                        txtqtyleft.setVisibility(View.VISIBLE);
                        txtqtyleft.setText(qty_left);
                    }


                    // Every default or in-stock cell overwrites strSelectedSize and the model, so
                    // when several qualify, the last one in list order is the one stored.
                    if ((avail_size) > 0)//default size: preselect it
                    {
                        strSelectedSize = sizes.get(i);
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                        mainCardModel.setSelectedSize(strSelectedSize);
                        mainCardModel.setSizeIndex(i);
                        if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                availableSize.getProductId() == 0))) {
                            mainCardModel.setProduct(getProductId(strSelectedSize));
                        } else {
                            mainCardModel.setProduct(availableSize.getProductId());
                        }
                    } else if ((avail_size) == 0)//if in stock, preselect it and show question image when there is a message
                    {
                        if (is_in_stock) {
                            // The info image appears only when a message exists for this size.
                            if (sizemsg != null)
                                img.setVisibility(View.VISIBLE);
                            strSelectedSize = sizes.get(i);

                            txtFirstSizeValues[i].setSelected(true);
                            txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                            mainCardModel.setSelectedSize(strSelectedSize);
                            mainCardModel.setSizeIndex(i);

                            if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                    availableSize.getProductId() == 0))) {
                                mainCardModel.setProduct(getProductId(strSelectedSize));
                            } else {
                                mainCardModel.setProduct(availableSize.getProductId());
                            }
                        } else {
                            img.setVisibility(View.GONE);
                        }

                    } else {
                        img.setVisibility(View.GONE);
                    }
                    txtFirstSizeValues[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                // ignore repeated clicks within one second
                                long currentClickTime = SystemClock.elapsedRealtime();
                                long elapsedTime = currentClickTime - lastClickTime;
                                if (elapsedTime > 1000) {
                                    lastClickTime = currentClickTime;
                                    for (int j = 0; j < txtFirstSizeValues.length; j++) {
                                        txtFirstSizeValues[j].setSelected(false);
                                        txtFirstSizeValues[j].setTextColor(Color.parseColor("#666666"));
                                    }
                                    int i = (int) ((TextView) v).getTag();
                                    txtFirstSizeValues[i].setSelected(true);

                                    txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));

                                    strSelectedSize = sizes.get(i);
                                    mainCardModel.setSelectedSize(strSelectedSize);
                                    mainCardModel.setSizeIndex(i);

                                    if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                            availableSize.getProductId() == 0))) {
                                        mainCardModel.setProduct(getProductId(strSelectedSize));
                                    } else {
                                        mainCardModel.setProduct(availableSize.getProductId());
                                    }
                                    measureHit("product_listing_page", "add to cart", mainCardModel.getSku());
                                }
                            }
                        }

                    });

                    if (strSelectedSize != null && sizes.get(i).equalsIgnoreCase(strSelectedSize)) {
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    rowView.measure(0, 0);
                    oneRow.addView(rowView);
                }
            }

        }
    }




    /**
     * Returns the product id of the first size whose value or label matches, ignoring case.
     * Returns 0 when nothing matches or any step throws, for example on a null size list.
     */
    private Integer getProductId(String selectedValue) {
        try {
            for (int i = 0; i < availableSize.getSize().size(); i++) {
                if (((Size) availableSize.getSize().get(i)).getValue().equalsIgnoreCase(selectedValue) ||
                        ((Size) availableSize.getSize().get(i)).getLabel().equalsIgnoreCase(selectedValue)) {
                    return ((Size) availableSize.getSize().get(i)).getProductId();
                }
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }

    /**
     * One horizontal, full-width, white row. All cells of a size group are added to this single
     * row.
     */
    private LinearLayout getNewRow() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Reports whether the current product with its chosen size or sizes is already in the cart. On
     * a match, it stores that cart entry's id in cartItemId. Any exception is treated as not
     * found.
     */
    private boolean isItemAndSizeExistInCart() {
        try {
            if (ObjectStoreUtil.getCartModel() == null)
                return false;

            if (mainCardModel == null)
                return false;
            int size = ObjectStoreUtil.getCartModel().size();
            Log.e(TAG, "isItemAndSizeExistInCart: " + size);
            for (int i = 0; i < size; i++) {
                MainCardModel model = (MainCardModel) ObjectStoreUtil.getCartModel().get(i);
                // When the model has no product id or it is 0, the id is instead looked up from
                // strSelectedSize.
                if (mainCardModel != null && mainCardModel.getProduct() != null && mainCardModel.getProduct() != 0) {
                    if (mainCardModel.getProduct().equals(model.getProduct())) {
                        // Combo items must match both sizes. Other items match on either the
                        // selected size or the size value.
                        if(mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if(strFirstSelectedSize.equalsIgnoreCase(model.getFirstSize()) && strSecondSelectedSize.equalsIgnoreCase(model.getSecondSize())){
                                cartItemId = model.getId();
                                return true;
                            }
                        } else {
                            if ((strSelectedSize != null && strSelectedSize.equalsIgnoreCase(model.getSelectedSize())) || strSelectedSize.equalsIgnoreCase(model.getSizeValue())) {
                                cartItemId = model.getId();
                                return true;
                            }
                        }
                    }
                } else {
                    if (getProductId(strSelectedSize).equals(model.getProduct())) {
                        cartItemId = model.getId();
                        return true;
                    }
                }

            }
        } catch (Exception ex) {
            return false;
        }

        return false;

    }
}
