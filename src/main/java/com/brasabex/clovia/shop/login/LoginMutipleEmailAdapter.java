/*
 * Recycler adapter that shows each masked email as a numbered line, one row for each entry of the
 * list it was given.
 */
package com.brasabex.clovia.shop.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;

import java.util.List;

public class LoginMutipleEmailAdapter extends RecyclerView.Adapter<LoginMutipleEmailAdapter.LoginViewHolder> {
    private final Context context;
    private final List<String> list;

    public LoginMutipleEmailAdapter(Context context, List<String> maskedEmail) {
        this.context = context;
        this.list = maskedEmail;
    }

    @NonNull
    @Override
    public LoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multiple_email_item, parent, false);
        return new LoginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginViewHolder holder, int position) {
        // Numbers start at 1: position 0 shows "1.  " followed by the first entry, and position 2
        // shows "3.  " followed by the third.
        holder.tvEmail.setText((position + 1) + ".  " + list.get(position));
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, so the row count follows that list's current
        // size.
        return list.size();
    }

    public class LoginViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmail;

        public LoginViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmail = itemView.findViewById(R.id.tv_email);
        }
    }
}
