package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Product;

/**
 * A simple {@link Fragment} subclass. Use the {@link ProductTabDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductTabDetailFragment extends Fragment {


    private static final String ARG_TEXT = "text";

    /**
     * Static and overwritten by every newInstance and onCreate. The arguments hold the
     * per-instance value.
     */
    private static String txtValue;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position The tab position.
     * @return A new instance of fragment ProductTabDetailFragment.
     */
    public static ProductTabDetailFragment newInstance(int position, Product product) {
        ProductTabDetailFragment fragment = new ProductTabDetailFragment();
        // Tab 0 shows the description, 1 the details and 2 the usage. Other values keep the last
        // static text.
        if (position == 0) {
            txtValue = product.getDescription();
        } else if (position == 1) {
            txtValue = product.getDetails();
        } else if (position == 2) {
            txtValue = product.getUsage();
        }
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, txtValue);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductTabDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes newInstance set the arguments; otherwise getArguments returns null.
        txtValue = getArguments().getString(ARG_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_tab_description, container, false);
        TextView txtDescriptionProd = view.findViewById(R.id.product_tab_description_text);
        txtDescriptionProd.setText(Html.fromHtml(getArguments().getString(ARG_TEXT)));
            return view;
    }
}
