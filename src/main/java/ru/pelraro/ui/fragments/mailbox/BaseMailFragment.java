/*
 * Base fragment for mail screens. It converts typed `Permission` lists and `RequestCode` values to
 * the platform's ints and routes activity results back as `onMailResult`. It also holds
 * options-menu requests made while detached in `pendingOptionsMenu`: `setHasOptionsMenu` stores
 * them, `onAttach` applies them, and `onDetach` saves the current flag there so the next attach
 * restores it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

public class BaseMailFragment extends Fragment {

    /**
     * Requests the given permissions.
     *
     * @param permissions permissions to request
     * @param requestCode request code of the permission request
     */
    protected void requestMailPermissions(final List<Permission> permissions, final RequestCode requestCode) {
        // Permission names are resolved against the host activity, and `requestCode.id()` is the
        // int the platform passes back with the permission result.
        requestPermissions(Permission.permissionsToNames(getActivity(), permissions), requestCode.id());
    }

    @Override
    public Context getContext() {
        // Returns the application context instead of the activity, or null while the fragment is
        // not attached.
        return super.getContext() == null ? null : super.getContext().getApplicationContext();
    }

    /**
     * Shows the permission's description in a toast.
     *
     * @param permission permission to describe
     */
    protected void showPermissionMessage(Permission permission) {
        String app = getString(R.string.app_label_mail);
        // The description string is a format pattern whose placeholder receives the app label.
        String message = getString(permission.getDescription());
        final Activity activity = getActivity();
        Toast.makeText(activity, String.format(message, app), Toast.LENGTH_LONG).show();
    }

    /**
     * Override to receive results passed to onActivityResult.
     */
    public void onMailResult(final RequestCode requestCode, final int resultCode, @Nullable final Intent data) {

    }

    /**
     * Null means nothing is pending; otherwise it holds the menu flag to apply on the next attach.
     */
    private Boolean pendingOptionsMenu = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onMailResult(RequestCode.from(requestCode), resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pendingOptionsMenu != null) {
            super.setHasOptionsMenu(pendingOptionsMenu);
            pendingOptionsMenu = null;
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // Without an activity the flag cannot be applied yet, so it is kept for `onAttach`.
        if (getActivity() == null) {
            pendingOptionsMenu = hasMenu;
        } else {
            super.setHasOptionsMenu(hasMenu);
        }
    }

    @Override
    public void onDetach() {
        // A flag set while detaching wins; otherwise the live value is saved, e.g. a visible menu
        // yields true, and the next attach calls `setHasOptionsMenu(true)`.
        if (pendingOptionsMenu == null) {
            pendingOptionsMenu = hasOptionsMenu();
        }
        super.setHasOptionsMenu(false);
        super.onDetach();
    }

    //start activity for result request codes
    public void startMailActivityForResult(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }
}
