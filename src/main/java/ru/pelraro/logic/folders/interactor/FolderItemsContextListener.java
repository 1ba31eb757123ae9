/*
 * Forwards each mailbox context change from the data manager to the static
 * FolderItemsInteractorImpl.handleContextChanged, passing along the interactor instance this
 * listener was built with.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class FolderItemsContextListener implements DataManager.ContextChangedListener {
    public final FolderItemsInteractorImpl interactor;

    public FolderItemsContextListener(FolderItemsInteractorImpl interactorImpl) {
        this.interactor = interactorImpl;
    }

    @Override
    public final void onContextChanged(MailboxContext dataManagerContext) {
        FolderItemsInteractorImpl.handleContextChanged(this.interactor, dataManagerContext);
    }
}
