/*
 * Hands out a screen's interactors through the obtainer: each method passes it an implementation
 * class, a string key and a builder, and the builder runs only when the obtainer calls it. The
 * builders share the application context, the data manager looked up from it and the screen's
 * accessor. Interactors are told apart by key: the confirm interactor's key carries its operation
 * and flag, and the others use one fixed key each.
 */
package ru.pelraro.interactor;

import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl;
import ru.pelraro.logic.profile.UserProfileManager;
import ru.pelraro.march.interactor.InteractorObtainer;
import ru.pelraro.permissions.PermissionManager;
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor;
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractorImpl;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.settings.UserProfileInteractor;
import ru.pelraro.ui.fragments.settings.UserProfileInteractorImpl;
import ru.pelraro.ui.presentation.OperationConfirmInteractor;
import ru.pelraro.ui.presentation.OperationConfirmInteractorImpl;
import ru.pelraro.utils.Locator;

/**
 * Interactors are kept by the obtainer (in the screen's view model store), so a recreated screen
 * gets the same ones back; each is built on first use over the screen's accessor.
 */
class InteractorFactoryImpl implements InteractorFactory {

    private final Context context;
    private final InteractorObtainer obtainer;
    private final InteractorAccessor accessor;

    InteractorFactoryImpl(Context context, InteractorObtainer obtainer, InteractorAccessor accessor) {
        // Only the application context is kept, so the factory and the builders it gives the
        // obtainer do not hold the Context the caller passed, which may be an Activity.
        this.context = context.getApplicationContext();
        this.obtainer = obtainer;
        this.accessor = accessor;
    }

    /**
     * Looked up on each call, and only from inside the builders, so nothing is fetched for an
     * interactor the obtainer already holds.
     */
    private CommonDataManager getDataManager() {
        return CommonDataManager.from(context);
    }

    @Override
    public OperationConfirmInteractor createOperationConfirmInteractor(EditOperation editOperation, boolean isNewslettersOnly) {
        // The key joins the operation's name and the flag. For example, an operation named "move"
        // with the flag false gives "move:false", so each pair gets its own key.
        return obtainer.obtain(OperationConfirmInteractorImpl.class, editOperation.getName() + ":" + isNewslettersOnly,
                () -> new OperationConfirmInteractorImpl(getDataManager(), accessor, editOperation, isNewslettersOnly));
    }

    @Override
    public FoldersSettingsInteractor createFoldersSettingsInteractor() {
        return obtainer.obtain(FoldersSettingsInteractorImpl.class, "folders_settings",
                () -> new FoldersSettingsInteractorImpl(getDataManager(), accessor));
    }

    @Override
    public UserProfileInteractor getUserProfileInteractor() {
        // The Locator is found on every call, even when the obtainer already holds the interactor.
        // The services themselves are located only inside the builder.
        Locator locator = Locator.from(context);
        return obtainer.obtain(UserProfileInteractorImpl.class, "user_profile",
                () -> new UserProfileInteractorImpl(locator.locate(UserProfileManager.class), getDataManager(),
                        locator.locate(PermissionManager.class), Authenticator.getAccountManagerWrapper(context)));
    }

    @Override
    public FolderItemsInteractor createFolderItemsInteractor(boolean isListHidden) {
        // The key does not include isListHidden, so the flag is read only by the builder that
        // makes the interactor.
        return obtainer.obtain(FolderItemsInteractorImpl.class, "folder_items",
                () -> new FolderItemsInteractorImpl(getDataManager(), accessor, isListHidden));
    }
}
