/*
 * Narrows shared-preference changes to thread-option keys. Whenever extractLoginFromKey yields a
 * non-empty login, onLoginChanged is called with it; null keys and other keys are ignored.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public abstract class ThreadPreferenceChangeListener<T extends AbstractAccessFragmentCore> extends FragmentPrefChangeListener<T> {
    protected ThreadPreferenceChangeListener(T core) {
        super(core);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }
        final String login = ThreadPreferenceActivity.extractLoginFromKey(key);
        if (!TextUtils.isEmpty(login)) {
            onLoginChanged(login);
        }
    }

    protected abstract void onLoginChanged(String login);
}
