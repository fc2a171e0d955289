/*
 * Shows home notifications as rows with a title, an optional description and an optional image,
 * shaded white and light grey in turn, and passes a tapped row's notification back to the hosting
 * activity. The adapter keeps the activity and list given at construction. Each bind reads one
 * notification by position, sets fonts and texts, attaches the row click and then loads or clears
 * the image. Both the bind and the click handler catch and print any exception, so a failing row
 * is left partly bound instead of crashing the list.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.NotificationActivity;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
    /**
     * Used for Glide, the typefaces and the click callback. A tap only reaches a handler when this
     * is a NotificationActivity, because the click code casts it.
     */
    private final Activity context;
    private final List<HomeNotification> list;

    public NotificationAdapter(Activity context, List<HomeNotification> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_notification_item, null);
        return new NotificationHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {
        try {
            final HomeNotification notification = list.get(position);
            // Even positions are white and odd ones grey, e.g. rows 0, 2 and 4 are white and 1 and
            // 3 are grey. Both cases set a colour, so a recycled row never keeps the wrong shade.
            if (position % 2 == 0) {
                holder.llNotification.setBackgroundResource(R.color.white);
            } else {
                holder.llNotification.setBackgroundResource(R.color.grey_300);
            }
            holder.tvNotificationName.setTypeface(FontTypefaceUtils.getNotoSans(context));
            holder.tvNotificationName1.setTypeface(FontTypefaceUtils.getNotoSans(context));
            // TextUtils.isEmpty treats null and empty text alike, so either one hides the
            // description line.
            if (!TextUtils.isEmpty(notification.getDescription())) {
                holder.tvNotificationName1.setVisibility(View.VISIBLE);
                holder.tvNotificationName1.setText(notification.getDescription());
            } else {
                holder.tvNotificationName1.setVisibility(View.GONE);
            }
            holder.llNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast throws ClassCastException for any other activity type. The catch
                    // prints it and the tap then does nothing.
                    try {
                        if (context != null) {
                            ((NotificationActivity) context).onNotificationItemClick(list.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.tvNotificationName.setText(notification.getTitle());
            // With an image URL, Glide loads it and shows the launcher icon while loading and on
            // failure.
            if (!TextUtils.isEmpty(notification.getImage())) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.ic_launcher);
                requestOptions.placeholder(R.drawable.ic_launcher);

                Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load(notification.getImage()).into(holder.ivNotification);
            } else {
                // Without one, clearing cancels any load still pending for this recycled view, so
                // an earlier row's image cannot arrive here, and the old drawable is removed.
                Glide.with(context).clear(holder.ivNotification);
                holder.ivNotification.setImageDrawable(null);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout llNotification;
        private final TextView tvNotificationName;
        private final ImageView ivNotification;
        private final TextView tvNotificationName1;

        public NotificationHolder(View v) {
            super(v);
            llNotification = v.findViewById(R.id.ll_notification);
            tvNotificationName = v.findViewById(R.id.tv_notification_name);
            tvNotificationName1 = v.findViewById(R.id.tv_notification_name1);
            ivNotification = v.findViewById(R.id.iv_notification);

        }
    }
}
