/*
 * Forwards each view click to the static LeelooAccountsAdapter.AddAccountHolder.onAddAccountClick,
 * together with the adapter captured at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class AddAccountClickListener implements View.OnClickListener {
    public final LeelooAccountsAdapter adapter;

    public AddAccountClickListener(LeelooAccountsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        LeelooAccountsAdapter.AddAccountHolder.onAddAccountClick(this.adapter, view);
    }
}
