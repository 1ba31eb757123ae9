/*
 * Forwards each view click to the static CommonMailListAdapter.onAvatarClick, together with the
 * adapter captured at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class MailListClickListener implements View.OnClickListener {
    public final CommonMailListAdapter adapter;

    public MailListClickListener(CommonMailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        CommonMailListAdapter.onAvatarClick(this.adapter, view);
    }
}
