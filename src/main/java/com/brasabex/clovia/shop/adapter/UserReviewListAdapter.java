/*
 * Shows user reviews in a list, keeping them in its own models list rather than ArrayAdapter's
 * internal storage. getCount, getItem and getView all read models, so only addData and
 * clearAllData change what is shown. Each row is inflated from the layout id passed to the
 * constructor and reuses a ViewHolder stored in the row's tag.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.UserReviewModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.ArrayList;

public class UserReviewListAdapter extends ArrayAdapter<UserReviewModel> {

    private LayoutInflater mInflater;
    /**
     * The id passed to super is also used here as the layout of each whole row.
     */
    private int resourceId;
    private ArrayList<UserReviewModel> models;

    public UserReviewListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        models = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        resourceId = textViewResourceId;
    }

    /**
     * Appends rather than replaces, so repeated calls build up pages; duplicates are not checked.
     */
    public void addData(ArrayList<UserReviewModel> newsList) {
        models.addAll(newsList);
        notifyDataSetChanged();
    }

    /**
     * Empties models without calling notifyDataSetChanged.
     */
    public void clearAllData() {
        models.clear();
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the review's hashCode, so reviews with equal hashes get the same
        // id.
        return getItem(position).hashCode();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public UserReviewModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup
            parent) {
        ViewHolder holder;
        // Fresh rows look up their views and set fonts once; recycled rows take the holder from
        // their tag and skip both steps.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(resourceId, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.txt_user_name);
            holder.name.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

            holder.date = (TextView) convertView.findViewById(R.id.txt_user_review_list_date);
            holder.date.setTypeface(FontTypefaceUtils.getNotoSansLight(getContext()));
            holder.comment = (TextView) convertView.findViewById(R.id.txt_user_comment);
            holder.comment.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.user_review_list_rating_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserReviewModel model = models.get(position);

        holder.name.setText(model.getUser());
        // The comment is parsed as HTML so markup in it is rendered.
        holder.comment.setText(Html.fromHtml(model.getComment()));
        holder.ratingBar.setRating(model.getRating());
        // The date is shown exactly as the model holds it, without formatting.
        holder.date.setText(model.getDate());

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;
        public TextView comment;
        public RatingBar ratingBar;
        public TextView date;
    }


}
