package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.PermissionRequestListener;

/**
 * Requests the permission through the fragment, so the result comes back to the fragment.
 */
public class FragmentPermissionListener implements PermissionRequestListener {

    private final Fragment fragment;

    public FragmentPermissionListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionRequest(Permission permission) {
        permission.request(fragment, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT);
    }
}
