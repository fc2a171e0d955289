// Stands in for cardslib's CardArrayAdapter (it.gmariotti.cardslib, not served by any registry): shows a list of Cards in a CardListView.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    /** Each row is built afresh, since every card may use its own layouts. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).buildView(parent);
    }
}
