/*
 * Single-choice list of emails, each row a radio button with its text. The chosen index lives in
 * the adapter rather than in the rows, and getSelectedEmail reads it.
 */
package com.brasabex.clovia.shop.forgotPassword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;

import java.util.List;

public class MultipleEmailAdapter extends RecyclerView.Adapter<MultipleEmailAdapter.MultipleEmailHolder> {

    private final List<String> emails;
    private final Context context;
    /**
     * Starts at 0, so the first email is selected before any tap.
     */
    private int lastClickedPosition = 0;

    public MultipleEmailAdapter(Context context, List<String> emails) {
        this.context = context;
        this.emails = emails;
    }

    @NonNull
    @Override
    public MultipleEmailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_multiple_email, null);
        return new MultipleEmailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleEmailHolder multipleEmailHolder, final int position) {
        String email = emails.get(position);
        multipleEmailHolder.tvEmailName.setText(email);
        // Rows are recycled, so the checked state is set on every bind from the stored index.
        multipleEmailHolder.rbEmail.setChecked(position == lastClickedPosition);

        multipleEmailHolder.rbEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding every row after a tap unchecks the one picked before, e.g. tapping row
                // 2 after row 0 leaves only row 2 checked.
                lastClickedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }

    public class MultipleEmailHolder extends RecyclerView.ViewHolder {

        private final TextView tvEmailName;
        private final RadioButton rbEmail;

        public MultipleEmailHolder(@NonNull View itemView) {
            super(itemView);
            rbEmail = (RadioButton) itemView.findViewById(R.id.rb_email);
            tvEmailName = (TextView) itemView.findViewById(R.id.tv_email_name);
        }
    }

    /**
     * With an empty list this throws IndexOutOfBoundsException, since index 0 does not exist.
     */
    public String getSelectedEmail() {
        return emails.get(lastClickedPosition);
    }
}
