/*
 * Base dialog for choosing one of several accounts, which reports the choice or a cancel to its
 * hosting context. The list travels through the fragment arguments: setAccounts writes it and
 * onCreate reads it back, so it returns when the fragment is recreated.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class BaseAccountSelectionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Nullable
    private AccountSelectionListener listener;
    protected ArrayList<Account> accounts;

    /**
     * Replaces any arguments already set, so call it before the fragment is added.
     */
    public void setAccounts(ArrayList<Account> accounts) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("accounts", accounts);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Context context) {
        if (!(context instanceof AccountSelectionListener)) {
            throw new IllegalStateException("Host must implements AccountSelectionListener interface");
        }
        listener = (AccountSelectionListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onAccountSelectionCancelled();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // which is used as an index into accounts, so it must fall within the list's size.
            listener.onAccountSelected(accounts.get(which));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accounts = getArguments().getParcelableArrayList("accounts");
    }

    @Override
    public void onDetach() {
        // Once the listener is cleared, clicks or cancels that arrive after detach do nothing.
        listener = null;
        super.onDetach();
    }
}
