/*
 * Carries a view so that MailSettingsFragment.updateView(view) can run later as a Runnable, for
 * instance when posted.
 */
package ru.pelraro.ui.fragments.settings.mailbox;

import android.view.View;

public final class SettingsViewRunnable implements Runnable {
    public final View view;

    public SettingsViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MailSettingsFragment.updateView(this.view);
    }
}
