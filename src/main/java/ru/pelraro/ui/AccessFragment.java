/*
 * Fragment that gives typed access to its hosting AccessActivity.
 */
package ru.pelraro.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessFragment")
public class AccessFragment extends AbstractAccessFragment {

    @Nullable
    public AccessActivity getAccessActivity() {
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is detached, because getActivity is then null, or when
        // the host is some other activity.
        return activity instanceof AccessActivity ? (AccessActivity) activity : null;
    }
}
