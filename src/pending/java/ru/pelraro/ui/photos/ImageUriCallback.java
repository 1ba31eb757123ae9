/*
 * DataManager callback that binds a URI and an ImageViewerInteractorImpl, then passes each call it
 * handles, along with both, to the static ImageViewerInteractorImpl.handleUriCall.
 */
package ru.pelraro.ui.photos;

import android.net.Uri;

import ru.pelraro.logic.content.DataManager;

public final class ImageUriCallback implements DataManager.Callback {
    public final Uri uri;
    public final ImageViewerInteractorImpl interactor;

    public ImageUriCallback(Uri uri, ImageViewerInteractorImpl imageViewerInteractorImpl) {
        this.uri = uri;
        this.interactor = imageViewerInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        ImageViewerInteractorImpl.handleUriCall(uri, interactor, call);
    }
}
