/*
 * Declares one creation method per presenter of the mail screens. Each method takes the
 * presenter's View and the collaborators that presenter needs, and returns the presenter built on
 * them.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.bonus.presenter.BonusListPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * Builds the presenters of the mail screens; the application's locator hands out one.
 */
public interface PresenterFactory {

    /**
     * Takes the two tutorial providers, for edit mode and quick actions, along with the view.
     */
    MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view,
                                                        EditModeTutorialProvider editModeTutorialProvider,
                                                        QuickActionsTutorialProvider quickActionsTutorialProvider);

    /**
     * Takes a Context along with the view.
     */
    BonusListPresenter createBonusListPresenter(BonusListPresenter.View view, Context context);

    /**
     * Takes a navigator, a permission validator and an edit-state info provider along with the
     * view.
     */
    FilePickerPresenter createFilePickerPresenter(Navigator navigator, FilePickerPresenter.View filePickerView,
                                                  FilePickerPresenter.PermissionValidator permissionValidator,
                                                  FilePickerPresenter.EditStateInfoProvider infoProvider);

    /**
     * Takes a Context along with the view, like the bonus list presenter.
     */
    WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context);
}
