package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * Hears that the pictures and videos of the device changed, so its thumbnails must be loaded anew.
 */
public interface ThumbnailsChangeObserver {

    void onRefresh();
}
