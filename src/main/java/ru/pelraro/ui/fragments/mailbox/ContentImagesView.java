/*
 * Callbacks for a view that shows, hides or blocks content images.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface ContentImagesView {

    void showImages();

    void hideImages();

    void showImagesBlocked();

}
