package ru.pelraro.logic.addressbook.permission;

/**
 * What follows the user's answer to the contacts permission request.
 */
public interface ContactPermissionPresenter {

    void onPermissionGranted();

    void onPermissionDenied();
}
