/*
 * Shows the user's saved payment cards and deletes them through PayU. Loading takes two steps:
 * getCardList asks orderService for a CardsListResponse, which arrives in onCardListFetched. Its
 * detail hash is then used to ask PayU for the stored cards, which arrive in
 * onPaymentRelatedDetailsResponse and either fill the RecyclerView or show the empty text.
 * Deleting starts at the public deleteCard, passes a confirmation dialog, sends a PayU request
 * carrying the delete hash and ends in onDeleteCardApiResponse. key, env, cartList and deleteCard
 * carry state between these steps, so a delete can only be sent after a card list has loaded.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.adapter.CardAdapter;
import com.brasabex.clovia.shop.model.response.CardsListResponse;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.payu.india.Interfaces.DeleteCardApiListener;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.DeleteCardTask;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;

import java.util.ArrayList;

/**
 * Description: This screen used to show the list of User's Saved Cards, Can be able to Delete   the card also
 */

public class CardsWalletFragment extends BaseProductFragment implements DeleteCardApiListener,
                                                                        PaymentRelatedDetailsListener {
    public static String TAG = CardsWalletFragment.class.getSimpleName();
    /**
     * PayU merchant key, set in getMerchantSupportedServices and reused by hitDeleteApi, which
     * does not set it again.
     */
    private String key;
    /**
     * Value passed to PayuConfig.setEnvironment: 0 when the isLive integer resource is 1,
     * otherwise 2. It is set and reused the same way as key.
     */
    private int env;
    private RecyclerView rvCards;
    /**
     * Cards from the latest PayU details response; onDeleteCardApiResponse removes the deleted
     * card from this list.
     */
    private ArrayList<StoredCard> storedCards;
    private CardAdapter cardAdapter;
    private TextView tvNocard;
    /**
     * Server response holding the PayU hashes. It stays null until onCardListFetched gets a
     * non-null result, and hitDeleteApi sends nothing while it is null.
     */
    private CardsListResponse cartList;
    private SharedPreferences sharedpreferences;
    /**
     * Card confirmed for deletion, kept for onDeleteCardApiResponse because that callback only
     * receives the PayU response; a second confirmation before the first response replaces it.
     */
    private StoredCard deleteCard;
    private NetworkManager networkManager;
    /**
     * Assigned an OrderServiceImpl tied to this fragment by CardsWalletFragmentInjector when
     * onCreate calls AsyncService.inject(this).
     */
    @InjectService
    OrderService orderService;
    private RelativeLayout fullProgressLayout;

    public static CardsWalletFragment newInstance() {

        return new CardsWalletFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns orderService, which getCardList uses from onCreateView, so this must stay in
        // onCreate.
        AsyncService.inject(this);
         networkManager = new NetworkManager(getActivity());
        // The email saved here under emailKey becomes part of var1 in both PayU requests.
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cards_wallet, container, false);
        rvCards = view.findViewById(R.id.rv_cards);
        tvNocard = view.findViewById(R.id.tv_no_card);
        fullProgressLayout = view.findViewById(R.id.progress_container);
        rvCards.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading starts on every view creation, so each new view fetches the list again.
        getCardList();
        return view;
    }


    /**
     * this method is used to do network call which returns the list of user saved cards
     */

    private void getCardList() {


        // The progress overlay stays up until a PayU result arrives or a failure branch hides it.
        fullProgressLayout.setVisibility(View.VISIBLE);
        // The result arrives in onCardListFetched, posted on the main thread by the injector.
        orderService.getMyCard();

    }


    /**
     * Requests the user's stored cards from PayU using the server-provided hash.
     *
     * @param detailCardHash hash for the payment related details command
     */

    private void getMerchantSupportedServices(String detailCardHash) {

        try {

            // Example: isLive 1 selects payu_key and env 0; any other value selects payu_key_test
            // and env 2.
            if (getResources().getInteger(R.integer.isLive) == 1) {
                key = getResources().getString(R.string.payu_key);
                env = 0;
            } else {
                key = getResources().getString(R.string.payu_key_test);
                env = 2;
            }
            MerchantWebService merchantWebService = new MerchantWebService();

            merchantWebService.setKey(key);
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            // var1 is the key and the saved email joined by a colon; for key K and email E it is
            // K:E.
            merchantWebService.setVar1(key + ":" + sharedpreferences.getString("emailKey", ""));
            // The hash is the one the server sent in CardsListResponse; it is not computed on the
            // device.
            merchantWebService.setHash(detailCardHash);

            PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            // Code 0 means the post parameters were built. Any other code sends nothing, hides the
            // overlay and toasts postData's result text.
            if (postData.getCode() == 0) {
                PayuConfig payuConfig = new PayuConfig();
                payuConfig.setData(postData.getResult());
                payuConfig.setEnvironment(env);
                // The task gets this fragment as its listener, so its result comes back in
                // onPaymentRelatedDetailsResponse.
                GetPaymentRelatedDetailsTask getPaymentRelatedDetailsTask = new GetPaymentRelatedDetailsTask(this);
                getPaymentRelatedDetailsTask.execute(payuConfig);
            } else {
                fullProgressLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), postData.getResult(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // some exception occurred
        }

    }

    /**
     * Shows the stored cards returned by PayU, or the empty state.
     * @param payuResponse PayU response holding the stored cards
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        Log.e(TAG, "onPaymentRelatedDetailsResponse: " + payuResponse);
        // Hidden first, so every outcome below, including a null response, removes the overlay.
        fullProgressLayout.setVisibility(View.GONE);
        if (payuResponse != null) {
            storedCards = payuResponse.getStoredCards();
            // A missing or empty list shows tvNocard; otherwise a new adapter is built for each
            // response.
            if (storedCards != null && storedCards.size() > 0) {
                tvNocard.setVisibility(View.GONE);
                rvCards.setVisibility(View.VISIBLE);
                cardAdapter = new CardAdapter(getActivity(), storedCards, this);
                rvCards.setAdapter(cardAdapter);
            } else {
                tvNocard.setVisibility(View.VISIBLE);
                rvCards.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * this method is used to set the title bar of this  layout
     */

    @Override
    public void onResume() {
        super.onResume();
        ((SettingViewActivity) getActivity()).setTitle("Saved Cards");

    }


    /**
     * this method is used to delete card 
     * @param storedCard card to delete
     */
    public void deleteCard(StoredCard storedCard) {
        // Nothing is sent yet; the request goes out only if the user taps yes.
        showAlertDialog(storedCard);
    }


    /**
     * Stores the card hashes from the server and loads the stored cards from PayU.
     * @param cartsdata response holding the card hashes
     */
    @OnMessage
    public void onCardListFetched(CardsListResponse cartsdata) {
        if (cartsdata != null) {
            cartList = cartsdata;
            getMerchantSupportedServices(cartList.getDetailCardHash());
        } else {
            fullProgressLayout.setVisibility(View.GONE);
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Removes the deleted card from the list and updates the views.
     * @param payuResponse PayU response of the delete request
     */
    @Override
    public void onDeleteCardApiResponse(PayuResponse payuResponse) {
        fullProgressLayout.setVisibility(View.GONE);
        try {
            // The card is removed only when the response reports success. If storedCards or cardAdapter is
            // null, the exception is caught and the error toast is shown.
            if (payuResponse == null || payuResponse.getResponseStatus() == null
                    || payuResponse.getResponseStatus().getCode() != 0) {
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                return;
            }
            // ArrayList.remove(Object) drops the first card equal to deleteCard. Example: with two
            // cards, one remains and the list stays visible; removing the last card shows tvNocard
            // instead.
            storedCards.remove(deleteCard);
            if (storedCards.size() > 0) {
                cardAdapter.notifyDataSetChanged();
                rvCards.setVisibility(View.VISIBLE);
                tvNocard.setVisibility(View.GONE);
            } else {
                rvCards.setVisibility(View.GONE);
                tvNocard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            //  Handle Exception
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the user to confirm deleting the card.
     * @param storedCard card to delete
     */
    private void showAlertDialog(StoredCard storedCard) {
        // Skipped when no Activity is attached, since the dialog needs one; no dialog then means
        // no delete.
        if (getActivity() != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
            dialog.setMessage(getResources().getString(R.string.sure_want_to_delete_card));
            dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The card passed here becomes deleteCard inside hitDeleteApi.
                    hitDeleteApi(storedCard);
                }
            });
            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }
    }


    /**
     * Sends the delete request for the card to PayU.
     * @param storedCard card to delete
     */
    private void hitDeleteApi(StoredCard storedCard) {
        try {
            fullProgressLayout.setVisibility(View.VISIBLE);
            // Recorded before the request so the response handler knows which card to remove.
            deleteCard = storedCard;
            if (cartList != null) {
                MerchantWebService merchantWebService = new MerchantWebService();
                // Reuses the key from getMerchantSupportedServices. A non-null cartList means that
                // method was called, because onCardListFetched calls it right after setting
                // cartList.
                merchantWebService.setKey(key);
                merchantWebService.setCommand("delete_user_card");
                merchantWebService.setVar1(key + ":" + sharedpreferences.getString("emailKey", ""));
                merchantWebService.setVar2(storedCard.getCardToken());

                merchantWebService.setHash(cartList.getDeleteCardHash());
                PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
                // Same check as when loading: code 0 runs the task with this fragment as listener,
                // and any other code toasts the result text.
                if (postData.getCode() == 0) {
                    PayuConfig payuConfig = new PayuConfig();
                    payuConfig.setData(postData.getResult());
                    payuConfig.setEnvironment(env);
                    DeleteCardTask deleteCardTask = new DeleteCardTask(this);
                    deleteCardTask.execute(payuConfig);
                } else {
                    fullProgressLayout.setVisibility(View.GONE);
                    Toast.makeText(getContext(), postData.getResult(), Toast.LENGTH_LONG).show();
                }
            } else {
                // No server hashes have loaded yet, so no request is sent.
                fullProgressLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // some exception occurred
            fullProgressLayout.setVisibility(View.GONE);
            Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }


}
