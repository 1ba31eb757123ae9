/*
 * Manages the edit-mode tutorial overlay for a SlideStackActivity. The overlay is one fragment
 * found by the tag "EDIT_MODE_TUTORIAL". Showing it either updates a fragment already present or
 * adds a new one in place of the container. Disabling it, either because configuration turns it
 * off at start or because the user closes it, clears the opened flag in TutorialManager and
 * removes the fragment. Whether the tutorial is shown depends only on whether that tagged fragment
 * exists.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public class ActivityTutorialDelegate implements EditModeTutorialListener, EditModeTutorialProvider {

    private final SlideStackActivity activity;

    ActivityTutorialDelegate(SlideStackActivity activity) {
        this.activity = activity;
    }

    /**
     * The navigation drawer is closed only while the activity reports valid access, so the
     * tutorial is not covered by an open drawer.
     */
    private void dismissSlideStackPanel() {
        if (activity.isAccessValid()) {
            activity.closeNavigationDrawerIfOpen();
        }
    }

    /**
     * Clearing the opened flag first records the tutorial as done, even when no fragment is
     * currently present to remove.
     */
    private void disableAndRemoveTutorial() {
        TutorialManager.getInstance(activity.getApplicationContext()).setOpened(false);
        removeTutorialFragment();
    }

    private void removeTutorialFragment() {
        // When no tutorial fragment exists, the call does nothing.
        Fragment fragment = findTutorialFragment();
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .commit();
        }
    }

    @Nullable
    private Fragment findTutorialFragment() {
        return activity.getSupportFragmentManager().findFragmentByTag("EDIT_MODE_TUTORIAL");
    }

    @Override
    public void checkTutorialOnStart() {
        // The remote configuration can switch the tutorial off. In that case it is disabled even
        // when it was never shown.
        if (ConfigurationRepository.getRepository(activity.getApplicationContext()).getConfiguration()
                .getTutorialConfig().getEditModeConfig().isDisabled()) {
            disableAndRemoveTutorial();
        }
    }

    @Override
    public void disableTutorial() {
        disableAndRemoveTutorial();
    }

    @Override
    public void showEditModeTutorial(AvatarParams avatarsParams) {
        Fragment fragment = findTutorialFragment();
        // In the code shown, only addEditModeTutorial puts a fragment under this tag, which is why
        // the cast to EditModeTutorial holds. An existing overlay gets the new avatar positions
        // instead of being stacked.
        if (fragment != null) {
            ((EditModeTutorial) fragment).updateAvatarParams(avatarsParams);
        } else {
            addEditModeTutorial(avatarsParams);
        }
    }

    @Override
    public void removeTutorial() {
        removeTutorialFragment();
    }

    @Override
    public void addEditModeTutorial(AvatarParams avatarsParams) {
        dismissSlideStackPanel();
        // The avatar params travel in the arguments bundle under "avatar_params", so the fragment
        // gets them back after recreation.
        Fragment fragment = new EditModeTutorial();
        Bundle bundle = new Bundle();
        bundle.putParcelable("avatar_params", avatarsParams);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(com.vk.qr.R.id.container, fragment, "EDIT_MODE_TUTORIAL")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @Override
    public void onTutorialClosed() {
        // Closing by the user disables the tutorial for good and reports a "Close" action to
        // analytics.
        disableAndRemoveTutorial();
        MailAppDependencies.analytics(activity.getApplicationContext()).multiSelectTutorialAction("Close");
    }

    @Override
    public boolean isTutorialShown() {
        return findTutorialFragment() != null;
    }

    /**
     * The edit mode tutorial is the pulsing hint over the list, so it is shown exactly while the
     * tutorial is.
     */
    @Override
    public boolean isPulsarShown() {
        return isTutorialShown();
    }
}
