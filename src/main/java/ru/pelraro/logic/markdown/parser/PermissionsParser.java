/*
 * Answers paths of the form "/has_permission/<name>" with whether the matching runtime permission
 * is currently granted. The regex captures one of three names, parsePermission maps it to a
 * Permission constant, and Permission.isGranted checks it against the context. getPermissionPath
 * performs the inverse mapping, building the path for a given permission.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class PermissionsParser extends RegexParserWithContext {

    public PermissionsParser(Context context) {
        // Group 1 is limited to the three names, so parsePermission only sees values it handles. A
        // path such as "/has_permission/camera" does not match, and parse returns null.
        super("/has_permission/(storage|contacts|fingerprint)", context);
    }

    private Permission parsePermission(String permStr) {
        switch (permStr) {
            case "storage":
                return Permission.WRITE_EXTERNAL_STORAGE;
            case "contacts":
                return Permission.READ_CONTACTS;
            case "fingerprint":
                return Permission.USE_FINGERPRINT;
        }
        throw new IllegalArgumentException("wrong perm" + permStr);
    }

    /**
     * Must stay in step with parsePermission and the pattern above. Any constant outside these
     * three cases throws IllegalStateException.
     */
    public static String getPermissionPath(Permission permission) {
        switch (permission) {
            case WRITE_EXTERNAL_STORAGE:
                return "/has_permission/storage";
            case READ_CONTACTS:
                return "/has_permission/contacts";
            case USE_FINGERPRINT:
                return "/has_permission/fingerprint";

        }
        throw new IllegalStateException("wring perm" + permission);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // Group 1 is always one of the alternatives in the pattern, because createVariable runs
        // only after a full match.
        Permission perm = parsePermission(matcher.group(1));
        return new BooleanVariable(perm.isGranted(getContext()));
    }
}
