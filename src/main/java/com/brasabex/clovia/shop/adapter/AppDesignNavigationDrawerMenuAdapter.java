/*
 * Supplies one button per Menu entry to a list-style view built on BaseAdapter. Rows are inflated
 * once and reused through a ViewHolder kept in the row's tag. Every button carries its Menu as a
 * tag and shares one click listener, which reads the entry back from the clicked view. The menu
 * list and a CriteriaPlaceholderFragment are supplied through setters.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.Menu;

import java.util.ArrayList;

public class AppDesignNavigationDrawerMenuAdapter extends BaseAdapter {

    private ArrayList<Menu> menus = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    private CriteriaPlaceholderFragment fragment;
    /**
     * Shared by every button; it depends on getView having tagged the button with its Menu before
     * any click.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Menu menu = (Menu) v.getTag();
            String name = menu.getName();

        }
    };

    /**
     * The inflater is fetched once; the context is kept for the padding dimension lookups in
     * getView.
     */
    public AppDesignNavigationDrawerMenuAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries move.
        return position;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored in the tag, letting later reuse skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.nav_drawer_back_and_show_all_button_layout, null);
            holder.button = (Button) v.findViewById(R.id.btn_list);
            holder.view = v;
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        final Menu menu = menus.get(position);
        holder.button.setText(menu.getName());
        // Resets the button to the default typeface.
        holder.button.setTypeface(null);
        // Left padding uses padding_large, right uses the larger padding_xlarge beside the
        // chevron, and top and bottom are 0.
        holder.button
                .setPadding(
                        context.getResources().getDimensionPixelSize(
                                R.dimen.padding_large),
                        0,
                        context.getResources().getDimensionPixelSize(
                                R.dimen.padding_xlarge), 0);
        holder.button.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_chevron_right_grey, 0);
        // Re-tagged on every bind because a reused button would otherwise still carry the previous
        // row's Menu.
        holder.button.setTag(menu);
        holder.button.setOnClickListener(listener);
        return v;
    }

    public void setFragment(CriteriaPlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    public CriteriaPlaceholderFragment getFragment() {
        return fragment;
    }

    /**
     * Replaces the list without notifying; getCount and getView use the new list from their next
     * call, e.g. after notifyDataSetChanged.
     */
    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    private class ViewHolder {
        View view;
        Button button;
    }
}
