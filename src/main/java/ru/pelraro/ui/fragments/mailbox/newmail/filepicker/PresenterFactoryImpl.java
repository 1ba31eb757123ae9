/*
 * Builds presenters for several screens from dependencies resolved once in the constructor: the
 * thumbnail source from Locator, shared singletons, and one GalleryContentObservable. Every file
 * picker presenter from one factory shares that observable. Since the observable holds a single
 * observer, subscribing a second presenter replaces the first.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.Observable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenterImpl;
import ru.pelraro.ui.bonus.presenter.BonusListPresenter;
import ru.pelraro.ui.bonus.presenter.BonusListPresenterImpl;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenterImpl;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.utils.Locator;

public class PresenterFactoryImpl implements PresenterFactory {
    private final ThumbnailSource thumbnailSource;
    private final CommonDataManager dataManager;
    private final Observable<ThumbnailsChangeObserver> galleryObservable;
    private final AsyncThumbnailLoader thumbnailLoader;
    private final TutorialManager tutorialManager;
    private final AccountManagerWrapper accountManagerWrapper;

    public PresenterFactoryImpl(Context context) {
        Locator locator = Locator.from(context);
        thumbnailSource = locator.locate(ThumbnailSource.class);
        dataManager = CommonDataManager.getInstance(context);
        // One observable instance per factory, handed to every file picker presenter it creates.
        galleryObservable = new GalleryContentObservable(context);
        thumbnailLoader = AsyncThumbnailLoaderImpl.getInstance(context);
        tutorialManager = TutorialManager.getInstance(context);
        // The cast requires the passed context to be the MailApplication instance; any other
        // context throws ClassCastException.
        accountManagerWrapper = ((MailApplication) context).getAccountManagerWrapper();
    }

    @Override
    public MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view, EditModeTutorialProvider editModeTutorialProvider, QuickActionsTutorialProvider quickActionsTutorialProvider) {
        return new MailsTutorialPresenterImpl(view, editModeTutorialProvider, quickActionsTutorialProvider, tutorialManager);
    }

    @Override
    public BonusListPresenter createBonusListPresenter(BonusListPresenter.View view, Context context) {
        return new BonusListPresenterImpl(view, context);
    }

    @Override
    public FilePickerPresenter createFilePickerPresenter(Navigator navigator, FilePickerPresenter.View filePickerView, FilePickerPresenter.PermissionValidator permissionValidator, FilePickerPresenter.EditStateInfoProvider infoProvider) {
        // Combines the factory's shared dependencies with the per-screen navigator, view,
        // validator and info provider.
        return new FilePickerPresenterImpl(navigator, thumbnailSource, dataManager, galleryObservable, thumbnailLoader, filePickerView, permissionValidator, infoProvider);
    }

    @Override
    public WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context) {
        return new WelcomeLoginPresenterImpl(view, context);
    }
}
