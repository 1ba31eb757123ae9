/*
 * DataManager callback that binds an ImageViewerInteractorImpl and passes each call it handles to
 * the static ImageViewerInteractorImpl.handleCall with that interactor.
 */
package ru.pelraro.ui.photos;

import ru.pelraro.logic.content.DataManager;

public final class ImageViewerCallback implements DataManager.Callback {
    public final ImageViewerInteractorImpl interactor;

    public ImageViewerCallback(ImageViewerInteractorImpl imageViewerInteractorImpl) {
        this.interactor = imageViewerInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        ImageViewerInteractorImpl.handleCall(interactor, call);
    }
}
