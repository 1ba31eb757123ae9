package ru.pelraro.ui.auth.unblockvkusers;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper;

/**
 * The {@link RestoreVkEmailHelper} of an activity: the restore screens go into the activity's
 * fragment container.
 */
public class RestoreVkEmailHelperDelegate implements RestoreVkEmailHelper {

    private final FragmentActivity activity;
    @IdRes
    private final int containerId;

    public RestoreVkEmailHelperDelegate(FragmentActivity activity, @IdRes int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }
}
