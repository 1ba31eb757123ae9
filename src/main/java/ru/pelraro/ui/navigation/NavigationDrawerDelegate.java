package ru.pelraro.ui.navigation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;

/**
 * The bottom drawers of the mail list screen, found by the tags they are added under: the folders
 * drawer, the accounts drawer and the new actions drawer.
 */
public class NavigationDrawerDelegate implements DrawerDelegate {

    public static final String FOLDERS_DRAWER = "folders_drawer";
    public static final String ACCOUNT_DRAWER = "account_drawer";
    public static final String ACTIONS_DRAWER = "actions_drawer";

    /**
     * The drawer on top first: one opened from another covers it.
     */
    private static final String[] DRAWERS = {ACTIONS_DRAWER, ACCOUNT_DRAWER, FOLDERS_DRAWER};

    private final FragmentActivity activity;

    public NavigationDrawerDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Nullable
    public BottomDrawerFragment getDrawer(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof BottomDrawerFragment ? (BottomDrawerFragment) fragment : null;
    }

    /**
     * The open drawer on top, or null when no drawer is open.
     */
    @Nullable
    public BottomDrawerFragment getCurrentDrawer() {
        for (String tag : DRAWERS) {
            BottomDrawerFragment drawer = getDrawer(tag);
            if (isOpen(drawer)) {
                return drawer;
            }
        }
        return null;
    }

    @Nullable
    public AccountsDrawer getAccountsDrawer() {
        BottomDrawerFragment drawer = getDrawer(ACCOUNT_DRAWER);
        return drawer instanceof AccountsDrawer ? (AccountsDrawer) drawer : null;
    }

    public boolean isActionsDrawerShown() {
        return getDrawer(ACTIONS_DRAWER) != null;
    }

    public boolean isAccountDrawerShown() {
        return getDrawer(ACCOUNT_DRAWER) != null;
    }

    @Override
    public boolean hasOpenedDrawer() {
        return getCurrentDrawer() != null;
    }

    @Override
    public void closeDrawers() {
        for (String tag : DRAWERS) {
            BottomDrawerFragment drawer = getDrawer(tag);
            if (isOpen(drawer)) {
                drawer.hide();
            }
        }
    }

    private static boolean isOpen(@Nullable BottomDrawerFragment drawer) {
        return drawer != null && drawer.isAdded() && drawer.getCurrentState() != BottomSheetBehavior.STATE_HIDDEN;
    }
}
