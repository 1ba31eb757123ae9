package ru.pelraro.ui.fragments.adapter.folders.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

/**
 * The head of the folders drawer: the account whose folders are listed. A tap on it goes to the
 * HeaderClickListener (the drawer then offers the other accounts).
 */
public class HeaderHolder extends RecyclerView.ViewHolder {

    /**
     * Told when the head of the drawer is tapped.
     */
    public interface HeaderClickListener {
        void onHeaderClicked();
    }

    private final TextView account;

    public HeaderHolder(@NonNull View itemView, @NonNull final HeaderClickListener listener) {
        super(itemView);
        account = itemView.findViewById(R.id.folders_header_account);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHeaderClicked();
            }
        });
    }

    /**
     * An account not known yet leaves the head empty.
     */
    public void bind(@Nullable String accountLogin) {
        account.setText(accountLogin != null ? accountLogin : "");
    }
}
