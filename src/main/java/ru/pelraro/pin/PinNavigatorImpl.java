package ru.pelraro.pin;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Replaces the step shown in the container, without a back stack: back leaves the whole flow.
 */
public class PinNavigatorImpl implements PinNavigator {

    @Override
    public void showFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }
}
