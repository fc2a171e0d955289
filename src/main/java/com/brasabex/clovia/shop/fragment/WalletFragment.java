/*
 * Shows the customer's wallet balance and an info text, requested through walletService on every
 * resume while a progress overlay covers the screen. Replies arrive through the @OnMessage
 * methods. Each one that finds the fragment added hides the overlay, then either fills the views
 * or shows a toast. A positive balance reveals a button that opens a web page in WebViewActivity.
 * The views and networkManager are created in onCreateView, so onResume and the handlers rely on
 * that having run, and walletService must be set by AsyncService.inject in onCreate before
 * onResume calls it.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.response.Wallet;
import com.brasabex.clovia.shop.services.WalletService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class WalletFragment extends BaseProductFragment implements View.OnClickListener {


    public static String TAG = "WalletFragment";
    private TextView txtWallet, txtWalletAmount, txtUseWalletCaption, txtUseWalletInfo;
    private Button btnReturnMoney;
    private NetworkManager networkManager;
    private RelativeLayout progressLayout;
    /**
     * Host activity seen as the callback interface; assigned in onAttach.
     */
    IFragmentSettingCallbacks iFragmentSettingCallbacks;

    /**
     * Package-private so WalletFragmentInjector, in the same package, can assign the service
     * implementation directly.
     */
    @InjectService
    WalletService walletService;


    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay
     * even though it is empty.
     */
    public WalletFragment() {
    }

    public static WalletFragment newInstance() {
        WalletFragment fragment = new WalletFragment();
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time with a clearer message when the host does not
            // implement IFragmentSettingCallbacks, rather than failing later.
            iFragmentSettingCallbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Fills walletService; without this, onResume would call getWalletWithCache on a null
        // field.
        AsyncService.inject(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wallet, container, false);

        txtWallet = (TextView) v.findViewById(R.id.txtWallet);
        txtWalletAmount = (TextView) v.findViewById(R.id.txtWalletAmount);
        txtUseWalletCaption = (TextView) v.findViewById(R.id.txtUseWalletCaption);
        txtUseWalletInfo = (TextView) v.findViewById(R.id.txtUseWalletInfo);
        btnReturnMoney = (Button) v.findViewById(R.id.btnReturnMoney);

        btnReturnMoney.setOnClickListener(this);
        // Hidden until a fetched balance turns out positive in onWalletFetched.
        btnReturnMoney.setVisibility(View.GONE);


        txtWallet.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtWalletAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtUseWalletCaption.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtUseWalletInfo.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        btnReturnMoney.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        progressLayout = (RelativeLayout) v.findViewById(R.id.progress_container);

        // onResume tests this for null, so no fetch starts until this view has been built.
        networkManager = new NetworkManager(getActivity());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((SettingViewActivity) getActivity()).setTitle("My Wallet");

        // With no network nothing is requested and the overlay stays as it was, so the views keep
        // their previous contents.
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {

            // The request starts before the overlay is shown. This is fine because replies are
            // posted to the main thread by the injector and so run only after this method returns.
            walletService.getWalletWithCache();
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
            // A click listener, even a null one, makes the overlay clickable, so it takes touches
            // instead of passing them to views underneath. Blocking descendant focus keeps its
            // children from taking focus.
            progressLayout.setOnClickListener(null);
            progressLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }


    @OnMessage
    public void onWalletFetched(Wallet wallet) {

        // Delivery is posted and may land after the fragment has left its activity, so view
        // updates run only while it is still added.
        if (isAdded() && getActivity() != null) {
            progressLayout.setVisibility(View.GONE);

            // A null info text clears the field rather than leaving old text.
            if (wallet.getTextContent() != null) {
                txtUseWalletInfo.setText(wallet.getTextContent());
            } else {
                txtUseWalletInfo.setText("");
            }


            if (wallet.getWallet() != null) {
                // The balance is shown after a currency prefix using its string form; a null
                // balance shows as "0".
                txtWalletAmount.setText("₹ " + wallet.getWallet());
            } else {
                txtWalletAmount.setText("₹ " + "0");
            }

            // The null test comes first so the boxed balance is never unboxed when null; null,
            // zero or negative balances keep the button hidden.
            if (wallet.getWallet() != null && wallet.getWallet() > 0) {
                btnReturnMoney.setVisibility(View.VISIBLE);
            } else {
                btnReturnMoney.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Each error handler hides the overlay so the screen is usable again, then shows a toast.
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        // Any exception from hiding the overlay or showing the toast is printed and swallowed here
        // and in the server-error handler.
        if (isAdded())
            try {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded())
            try {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    @OnMessage
    void onUnAuthorizedError(UnAuthorizedError error) {
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "auth failed", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View v) {

        // Only the return-money button registers this listener.
        if (v == btnReturnMoney) {

            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", "https://apis.shop.example/api/v1/customer-profile-from-app");
            i.putExtra("isLoginEnabled", true);
            startActivity(i);

        }
    }
}
