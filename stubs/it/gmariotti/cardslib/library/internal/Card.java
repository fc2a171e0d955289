// Stands in for cardslib's Card (it.gmariotti.cardslib, not served by any registry): a list card built from its own layout, with an optional header and thumbnail.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

public class Card {

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    protected Context mContext;
    private String mId;
    private final int mInnerLayout;
    private CardHeader mCardHeader;
    private CardThumbnail mCardThumbnail;
    private boolean mShadow = true;
    private OnCardClickListener mOnClickListener;

    public Card(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /** Fills the inflated inner layout; subclasses bind their data here. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public void addCardHeader(CardHeader cardHeader) {
        mCardHeader = cardHeader;
    }

    public void addCardThumbnail(CardThumbnail cardThumbnail) {
        mCardThumbnail = cardThumbnail;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        mOnClickListener = listener;
    }

    /** Builds the card: the header on top, then the thumbnail beside the inner layout. */
    View buildView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        FrameLayout root = mShadow ? new CardView(mContext) : new FrameLayout(mContext);
        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column);
        if (mCardHeader != null) {
            FrameLayout headerFrame = new FrameLayout(mContext);
            View header = inflater.inflate(mCardHeader.getInnerLayout(), headerFrame, false);
            headerFrame.addView(header);
            mCardHeader.setupInnerViewElements(headerFrame, header);
            column.addView(headerFrame);
        }
        LinearLayout row = new LinearLayout(mContext);
        column.addView(row);
        if (mCardThumbnail != null) {
            RelativeLayout thumbnailFrame = new RelativeLayout(mContext);
            ImageView image = new ImageView(mContext);
            thumbnailFrame.addView(image);
            mCardThumbnail.bind(thumbnailFrame, image);
            row.addView(thumbnailFrame);
        }
        FrameLayout innerFrame = new FrameLayout(mContext);
        View inner = inflater.inflate(mInnerLayout, innerFrame, false);
        innerFrame.addView(inner);
        row.addView(innerFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setupInnerViewElements(innerFrame, inner);
        if (mOnClickListener != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(Card.this, v);
                }
            });
        }
        return root;
    }
}
