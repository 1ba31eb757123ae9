package ru.pelraro.pin;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Moves between the steps of the PIN screens and leaves them.
 */
public interface PinNavigator {

    void showFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag);

    void finish(Activity activity, int resultCode);
}
