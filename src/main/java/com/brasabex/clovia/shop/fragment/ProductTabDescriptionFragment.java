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
 * A simple {@link Fragment} subclass. Use the {@link ProductTabDescriptionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductTabDescriptionFragment extends Fragment {

    private static final String ARG_TEXT = "text";
    /**
     * Static and shared by all instances. Each fragment reads its own text back from its arguments
     * in onCreate.
     */
    private static String txtValue;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position The tab position.
     * @param product The product whose text is shown.
     * @return A new instance of fragment ProductTabDescriptionFragment
     */
    public static ProductTabDescriptionFragment newInstance(int position, Product product) {
        // Position 0 is the description, 1 the details and 2 the usage. Any other position leaves
        // txtValue as the previous call set it.
        ProductTabDescriptionFragment fragment = new ProductTabDescriptionFragment();
        if (position == 0){
            txtValue = product.getDescription();
        }else if(position == 1){
            txtValue = product.getDetails();
        }else if(position == 2){
            txtValue = product.getUsage();
        }
        Bundle args = new Bundle();
        // The text goes into the arguments so the fragment keeps it when it is recreated.
        args.putString(ARG_TEXT, txtValue);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductTabDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so this fragment must be created through newInstance.
        txtValue = getArguments().getString(ARG_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_tab_description, container, false);
        TextView txtDescriptionProd = view.findViewById(R.id.product_tab_description_text);
        // The product text is treated as HTML markup.
        txtDescriptionProd.setText(Html.fromHtml(getArguments().getString(ARG_TEXT)));
        return view;
    }
}
