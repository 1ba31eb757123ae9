/*
 * Checks that a fixed list of permissions is granted and reports the missing ones in a
 * PermissionException that carries them. It also declares the History contract that Permission
 * uses to remember which permissions were already requested.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PermissionAccess implements Accessibility {

    private final Context context;
    private final List<Permission> permissions;

    public PermissionAccess(Context context, List<Permission> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * Keeps input order and builds a new list, which is empty when every permission is granted or
     * the input is empty.
     */
    public static List<Permission> filterNotGranted(Context context, List<Permission> permissions) {
        List<Permission> result = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * Only the missing permissions go into the exception, so a caller can request exactly those.
     */
    public void checkPermissionsGranted() throws PermissionException {
        List<Permission> notGranted = filterNotGranted(context, permissions);
        if (!notGranted.isEmpty()) {
            throw new PermissionException(notGranted);
        }
    }

    public static class PermissionException extends AccessibilityException {

        private static final long serialVersionUID = 7382991207582821361L;

        private List<Permission> mPermissions;

        public PermissionException(List<Permission> permissions) {
            // The message uses the list's toString, so it shows the enum constant names.
            super("Permissions " + permissions + " should be granted");
            mPermissions = permissions;
        }

        public List<Permission> getPermissions() {
            return mPermissions;
        }
    }

    public interface History {

        void recordRequest(Permission permission);

        boolean wasRequested(Permission permission);
    }
}
