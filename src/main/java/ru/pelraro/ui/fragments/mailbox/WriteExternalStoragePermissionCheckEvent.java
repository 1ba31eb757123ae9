/*
 * Base for fragment-bound permission-check events that need write access to external storage.
 * Cancelling completes the event and reports it as handled. On denial it shows at most one toast,
 * for the first listed permission that can no longer be requested: a dedicated message for
 * storage, otherwise the permission's own description.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.widget.Toast;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.Permission;

public abstract class WriteExternalStoragePermissionCheckEvent<T extends AbstractAccessFragment, C> extends PermissionCheckEvent<T, C> {

    private static final long serialVersionUID = -9077879523577931152L;

    protected WriteExternalStoragePermissionCheckEvent(T fragment) {
        super(fragment, Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onCancelled() {
            onEventComplete();
        return true;
    }

    @Override
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
        super.onPermissionDenied(callBack, permissions);
        AbstractAccessFragment fragment = getOwner();
        // Skips the toast when the owner fragment is gone or detached, since the toast needs its
        // context and strings.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        for (Permission permission : permissions) {
            if (permission.equals(Permission.WRITE_EXTERNAL_STORAGE) && Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(fragment.getActivity())) {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
                break;
            } else if (!permission.isGranted(fragment.getActivity()) && permission.cannotBeRequested(fragment.getActivity())) {
                Toast.makeText(fragment.getContext(), permission.getDescription(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
