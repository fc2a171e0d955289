/*
 * Lists the free gifts offered with the cart, each with a thumbnail, a message and, when the gift
 * has options, a spinner for choosing one. A choice is written back into the gift objects and into
 * static AppUtils maps keyed by cat_gift_id. The next bind reads AppUtils.hashMapGifts to restore
 * each spinner's selection. The owning CartListFragment drives validation through its
 * checkValidate flag, and getSize returns the same list objects that the spinner listener marks as
 * selected.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.model.response.AllCategoryFreeGift;
import com.brasabex.clovia.shop.model.response.SizeOptions;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFreeGiftAdapter extends RecyclerView.Adapter<CategoryFreeGiftAdapter.CategoryGiftHolder> {
    private final Context context;
    private final List<AllCategoryFreeGift> list;
    private final CartListFragment cartListFragment;
    /**
     * Maps gift id to the chosen option value and is filled alongside the AppUtils maps when a
     * choice is made.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Holds the options of the row bound most recently. getIndex searches this list, so it only
     * matches the spinner of the row bound in the same onBindViewHolder call.
     */
    private List<SizeOptions> sizeOptionsList;
    /**
     * These are fields rather than locals, so ids added by earlier binds stay in the lists for
     * later ones.
     */
    private List<String> listhashmapids = new ArrayList<>();
    private List<String> listids = new ArrayList<>();

    public CategoryFreeGiftAdapter(Context context, List<AllCategoryFreeGift> list, CartListFragment cartListFragment) {
        this.context = context;
        this.list = list;
        this.cartListFragment = cartListFragment;
    }

    @NonNull
    @Override
    public CategoryGiftHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_free_gift_item, null);
        CategoryGiftHolder categoryGiftHolder = new CategoryGiftHolder(v);
        return categoryGiftHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryGiftHolder categoryGiftHolder, final int position) {
        final AllCategoryFreeGift allCategoryFreeGift = list.get(position);
        // The spinner row is shown only for a non-null, non-empty options list, but the spinner is
        // given an adapter below in either case.
        if (allCategoryFreeGift.getOptions() != null && allCategoryFreeGift.getOptions().size() > 0) {
            categoryGiftHolder.spinnerLayout.setVisibility(View.VISIBLE);

        } else {
            allCategoryFreeGift.isSelected();
            categoryGiftHolder.spinnerLayout.setVisibility(View.GONE);

        }
        categoryGiftHolder.updateOptionTxt.setTypeface(FontTypefaceUtils.getNotoSans(context));
        Glide.with(context).load(allCategoryFreeGift.getThumbnail()).into(categoryGiftHolder.ivUpdateOptionImg);
        categoryGiftHolder.updateOptionTxt.setText(allCategoryFreeGift.getMessage());
        sizeOptionsList = allCategoryFreeGift.getOptions();
        SizeAdapter sizeAdapter = new SizeAdapter(context, R.layout.default_spinner_adapter, allCategoryFreeGift.getOptions());
        categoryGiftHolder.spinnerSize.setAdapter(sizeAdapter);


        // Before restoring selections, drops every stored choice whose gift id is not among the
        // gifts in this list. For example, stored keys {"7","9"} with list ids {"7"} leave only
        // "7".
        if (AppUtils.hashMapGifts != null) {

            for (Map.Entry<String, String> entry : AppUtils.hashMapGifts.entrySet()) {
                listhashmapids.add(entry.getKey() + "");
            }
            for (AllCategoryFreeGift allCategoryFreeGift1 : list) {
                listids.add(allCategoryFreeGift1.getCat_gift_id());
            }
            for (String ids : listhashmapids) {
                if (!listids.contains(ids)) {
                    AppUtils.hashMapGifts.remove(ids);
                }
            }

            // Restores this row's spinner to its stored value. The key is compared
            // case-insensitively with the row's cat_gift_id, and a value not found among the
            // options selects position 0.
            for (Map.Entry<String, String> entry : AppUtils.hashMapGifts.entrySet()) {

                if (list.get(position).getCat_gift_id().equalsIgnoreCase(entry.getKey() + "")) {

                    int pos = getIndex(categoryGiftHolder.spinnerSize, entry.getValue() + "");
                    categoryGiftHolder.spinnerSize.setSelection(pos);
                }
            }


        }


        categoryGiftHolder.spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                SizeOptions selectedItem = (SizeOptions) adapterView.getSelectedItem();
                // Position 0 changes nothing, so picking the first entry never records a gift
                // choice.
                if (pos != 0) {
                    new SizeOptions();
                    // Points AppUtils.freeGiftList at this adapter's own list, so marking the item
                    // here is visible both through AppUtils and through getSize.
                    AppUtils.freeGiftList = list;
                    AppUtils.freeGiftList.get(position).setSelected(true);
                    AppUtils.freeGiftList.get(position).setSelectionValue(selectedItem.getValue());
                    // The three maps are written only when both the gift id and the chosen value
                    // are non-null. The item is marked selected either way.
                    if (allCategoryFreeGift.getCat_gift_id() != null && selectedItem.getValue() != null) {
                        AppUtils.hashMapGifts.put(allCategoryFreeGift.getCat_gift_id(), selectedItem.getValue());
                        hashMap.put(allCategoryFreeGift.getCat_gift_id(), selectedItem.getValue());
                        AppUtils.hashMapCategoryGifts.put(allCategoryFreeGift.getCat_gift_id(), selectedItem.getValue());
                    }
                    if (!allCategoryFreeGift.isSelected()) {
                        categoryGiftHolder.tvValidation.setVisibility(View.VISIBLE);
                    } else {
                        categoryGiftHolder.tvValidation.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The warning appears only while the fragment's checkValidate flag is set, and only for
        // gifts with options that are still unchosen. With the flag clear, every row hides it.
        if (cartListFragment.checkValidate) {
            if (allCategoryFreeGift.getOptions().size() > 0) {
                if (!allCategoryFreeGift.isSelected()) {
                    categoryGiftHolder.tvValidation.setVisibility(View.VISIBLE);
                } else {
                    categoryGiftHolder.tvValidation.setVisibility(View.GONE);
                }
            }
        } else {
            categoryGiftHolder.tvValidation.setVisibility(View.GONE);
        }
    }


    public List<AllCategoryFreeGift> getSize() {

        return list;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CategoryGiftHolder extends RecyclerView.ViewHolder {
        private final CircleImageView ivUpdateOptionImg;
        private final TextView updateOptionTxt;
        private final TextView tvValidation;
        private final Spinner spinnerSize;
        private final LinearLayout spinnerLayout;


        public CategoryGiftHolder(@NonNull View itemView) {
            super(itemView);
            ivUpdateOptionImg = itemView.findViewById(R.id.updateOptionImg);
            updateOptionTxt = itemView.findViewById(R.id.updateOptionTxt);
            tvValidation = itemView.findViewById(R.id.tv_validation);
            spinnerSize = itemView.findViewById(R.id.spinner_size);
            spinnerLayout = itemView.findViewById(R.id.llspinnerlayout);

        }
    }

    /**
     * Scans the spinner's entries in order, comparing each option value case-insensitively with
     * myString. Returns the first match, or 0 when none matches. It reads sizeOptionsList, so the
     * spinner must hold that same list's options, as it does right after onBindViewHolder sets
     * both.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (sizeOptionsList.get(i).getValue().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
