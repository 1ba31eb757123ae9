/*
 * Callback contract for showing, removing or saving a login's account photo.
 */
package ru.pelraro.ui.fragments.settings;

public interface PhotoActionInterface {

    void showPhoto(String login);

    void removePhoto(String login);

    void savePhoto(String login, long photoModTime);
}
