/*
 * Forwards list item clicks to the static BaseLoginScreenFragment.onLoginItemClick with the stored
 * fragment and every click argument unchanged.
 */
package ru.pelraro.auth;

import android.view.View;
import android.widget.AdapterView;

public final class LoginScreenItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseLoginScreenFragment fragment;

    public LoginScreenItemClickListener(BaseLoginScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseLoginScreenFragment.onLoginItemClick(fragment, parent, view, position, id);
    }
}
