package ru.pelraro.ui.navigation;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

/**
 * Builds the navigation of the mail list screen over its layout.
 */
public class NavigationDrawerManager {

    public CompositeDrawerNavigator create(FragmentActivity activity) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.slide_stack_activity, null);
        return new CompositeDrawerNavigator(activity, rootView);
    }
}
