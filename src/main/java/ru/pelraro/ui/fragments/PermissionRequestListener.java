package ru.pelraro.ui.fragments;

import ru.pelraro.logic.content.Permission;

/**
 * Asked to request a permission the user chose to grant from inside a view.
 */
public interface PermissionRequestListener {

    void onPermissionRequest(Permission permission);
}
