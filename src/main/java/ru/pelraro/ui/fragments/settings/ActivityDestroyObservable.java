package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceManager;

/**
 * A settings host that tells its preferences when it is destroyed, so an open preference dialog
 * can be dismissed with it.
 */
public interface ActivityDestroyObservable {

    void addActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);

    void removeActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);
}
