/*
 * Shows a titled list dialog with one row per account name. newInstance hands the accounts to the
 * base class through setAccounts. onCreateDialog builds a uikit AlertDialog whose adapter reads
 * that list and passes this dialog as the row click listener, then returns the platform Dialog it
 * wraps. getView reuses a recycled row view when one is given and sets its text to the account
 * name.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.my.mail.R;
import ru.pelraro.uikit.dialog.AlertDialog;

public class TextAccountSelectionDialog extends BaseAccountSelectionDialog {

    public static TextAccountSelectionDialog newInstance(ArrayList<Account> accounts) {
        TextAccountSelectionDialog dialog = new TextAccountSelectionDialog();
        dialog.setAccounts(accounts);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Passing this as the listener sends each row click back to the dialog itself.
        builder.setAdapter(new AccountsAdapter(accounts), this);
        builder.setTitle(R.string.p);
        return builder.create().getDialog();
    }

    private class AccountsAdapter extends BaseAdapter {

        private ArrayList<Account> accounts;

        public AccountsAdapter(ArrayList<Account> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from Account.hashCode, which Account bases on its name and type.
            return accounts.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Account account = (Account) getItem(position);
            // Binding is skipped for a null entry, and the recycled view is returned as given.
            if (account != null) {
                View view = convertView;
                // A row layout is inflated only when no recycled view is available. It is created
                // without attaching to parent, because the list view adds it itself.
                if (view == null) {
                    final LayoutInflater inflater = LayoutInflater.from(getContext());
                    view = inflater.inflate(R.layout.a, parent, false);
                }
                TextView textView = view.findViewById(R.id.a);
                textView.setText(account.name);
                return view;
            }
            return convertView;
        }
    }
}
