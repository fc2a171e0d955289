/*
 * Shows a bundled FAQ HTML page from the app assets in a WebView.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FAQFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FAQFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    public FAQFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments Bundle, so the fragment needs no state to be restored.
     */
    public static FAQFragment newInstance() {
        FAQFragment fragment = new FAQFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is returned as is. The WebView is looked up afterwards through the
        // activity rather than through this root view.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Searches the whole activity view hierarchy, so the faq_webview id must be present there
        // by the time onActivityCreated runs, which is after onCreateView.
        WebView faq_webview = getActivity().findViewById(R.id.faq_webview);
        faq_webview.loadUrl("file:///android_asset/samplefaq.html");
    }

}
