package ru.pelraro.ui.navigation;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.my.mail.R;

import kotlin.Unit;
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Navigation of the mail list screen: its root view with the mails list, and the folders drawer
 * that slides up over it (the navigation drawer of the screen).
 */
public class CompositeDrawerNavigator {

    public static final String MAILS_FRAGMENT = "navigation_drawer_mails";

    private final FragmentActivity activity;
    private final View rootView;
    private final NavigationDrawerDelegate drawers;

    CompositeDrawerNavigator(FragmentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.drawers = new NavigationDrawerDelegate(activity);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Puts the mails list in place on a fresh start; after recreation the fragment manager has
     * restored it.
     */
    public void setUp() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(MAILS_FRAGMENT) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.mails_fragment_container, new MailsFragment(), MAILS_FRAGMENT)
                    .commitNow();
        }
    }

    public boolean isDrawerOpened() {
        BottomDrawerFragment drawer = getFoldersDrawer();
        return drawer != null && drawer.isAdded() && drawer.getCurrentState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    /**
     * The drawer is added to the back stack, so Back closes it; once hidden it leaves the screen.
     */
    public void openDrawer() {
        if (getFoldersDrawer() != null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        final FoldersDrawer drawer = new FoldersDrawer();
        drawer.toggleAnimated();
        drawer.addBottomSheetCallback(callback -> {
            callback.doOnStateTransitionCallback((sheet, newState) -> {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    removeDrawer();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        activity.getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(NavigationDrawerDelegate.FOLDERS_DRAWER)
                .add(R.id.bottom_sheet_container, drawer, NavigationDrawerDelegate.FOLDERS_DRAWER)
                .commitAllowingStateLoss();
    }

    public void closeDrawer() {
        BottomDrawerFragment drawer = getFoldersDrawer();
        if (drawer != null) {
            drawer.hide();
        }
    }

    /**
     * Closes the drawer at once, without the sliding animation (after a folder was picked in it).
     */
    public void hideDrawer() {
        if (isDrawerOpened()) {
            getFoldersDrawer().toggleWithoutAnimation();
        }
    }

    public void toggleDrawer() {
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    @Nullable
    private BottomDrawerFragment getFoldersDrawer() {
        return drawers.getDrawer(NavigationDrawerDelegate.FOLDERS_DRAWER);
    }

    private void removeDrawer() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(NavigationDrawerDelegate.FOLDERS_DRAWER, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
