/*
 * Shows the user's saved PayU cards as a list, each row with an issuer logo, the masked card
 * number and a delete button. The fragment passed in handles deletion: a tap on a row's delete
 * icon hands that row's StoredCard to CardsWalletFragment.deleteCard, and the adapter never
 * changes its own list. The logo is chosen in two steps. PayuUtils.getIssuer turns the first five
 * characters of the masked number into an issuer name, and getIssuerImage maps that name to a
 * drawable.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CardsWalletFragment;
import com.payu.india.Model.StoredCard;
import com.payu.india.Payu.PayuUtils;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private final Context context;
    /**
     * Read by position on every bind and counted by getItemCount. The field holds the caller's
     * list itself, not a copy, so changes the caller makes show up once the adapter is notified.
     */
    private final ArrayList<StoredCard> data;
    private final CardsWalletFragment fragment;
    private final PayuUtils payuUtils;

    public CardAdapter(Context context, ArrayList<StoredCard> data, CardsWalletFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
        payuUtils = new PayuUtils();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // when the row is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_item, null);
        CardViewHolder cardViewHolder = new CardViewHolder(view);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final StoredCard storedCard = this.data.get(position);
        // The masked number must have at least five characters, or substring throws. For a masked
        // number such as "512345XXXXXX2346", the prefix is "51234".
        final String cardNumberPrefix = storedCard.getMaskedCardNumber().substring(0, 5);
        final String issuer = this.payuUtils.getIssuer(cardNumberPrefix);
        holder.ivCardType.setImageResource(getIssuerImage(issuer));
        holder.tvCardNumber.setText(storedCard.getMaskedCardNumber());
        // The listener is replaced on each bind and captures the card at this bind's position, so
        // a recycled holder deletes the card it currently shows.
        holder.ivDeleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.deleteCard(storedCard);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCardType;
        private final ImageView ivDeleteCard;
        private final TextView tvCardNumber;

        public CardViewHolder(View itemView) {
            super(itemView);
            ivCardType = itemView.findViewById(R.id.iv_card_type);
            ivDeleteCard = itemView.findViewById(R.id.iv_delete_card);
            tvCardNumber = itemView.findViewById(R.id.tv_card_no);
        }
    }

    /**
     * Maps PayuUtils issuer names to logos by exact, case-sensitive match, and both sides of the
     * SDK check use the same table. Any other name returns 0, which leaves the card type ImageView
     * without a drawable.
     */
    private int getIssuerImage(String str) {
        if (Build.VERSION.SDK_INT < 21) {
            switch (str) {
                case "VISA":
                    return R.drawable.logo_visa;
                case "LASER":
                    return R.drawable.laser;
                case "DISCOVER":
                    return R.drawable.discover;
                case "MAES":
                    return R.drawable.mas_icon;
                case "MAST":
                    return R.drawable.mc_icon;
                case "AMEX":
                    return R.drawable.amex;
                case "DINR":
                    return R.drawable.diner;
                case "JCB":
                    return R.drawable.jcb;
                case "SMAE":
                    return R.drawable.maestro;
                case "RUPAY":
                    return R.drawable.rupay;
                default:
                    return 0;
            }
        }
        switch (str) {
            case "VISA":
                return R.drawable.logo_visa;
            case "LASER":
                return R.drawable.laser;
            case "DISCOVER":
                return R.drawable.discover;
            case "MAES":
                return R.drawable.mas_icon;
            case "MAST":
                return R.drawable.mc_icon;
            case "AMEX":
                return R.drawable.amex;
            case "DINR":
                return R.drawable.diner;
            case "JCB":
                return R.drawable.jcb;
            case "SMAE":
                return R.drawable.maestro;
            case "RUPAY":
                return R.drawable.rupay;
            default:
                return 0;
        }
    }
}
