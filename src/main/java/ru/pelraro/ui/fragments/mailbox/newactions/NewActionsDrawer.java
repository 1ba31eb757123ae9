package ru.pelraro.ui.fragments.mailbox.newactions;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.my.mail.R;

import kotlin.Unit;

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;

/**
 * The drawer of the bottom bar's "new" button (tag "actions_drawer"): it slides up once shown and
 * offers the {@link Actions}. A tap on an action hides the drawer and, once it is hidden, starts
 * the action; a tap on the drawer's header just hides it. A hidden drawer takes itself away (out
 * of the back stack when it was added to one), so that the screen no longer finds it as shown.
 */
public class NewActionsDrawer extends BottomDrawerFragment {

    @Nullable
    private Actions chosenAction;

    @Override
    public int getLayoutId() {
        return R.layout.new_actions_drawer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.new_actions_header).setOnClickListener(new NewActionsDrawerClickListener(this));
        for (Actions actions : Actions.values()) {
            view.findViewById(actions.getViewId()).setOnClickListener(new NewActionsActionClickListener(this, actions));
        }
        addBottomSheetCallback(callback -> {
            callback.doOnStateTransitionCallback((sheet, newState) -> {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheet.post(new NewActionsDrawerSecondRunnable(this));
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // Added straight into the sheet container (not through the portal's navigator, which opens
        // it itself), the drawer opens after its first layout.
        view.post(new NewActionsDrawerFirstRunnable(this));
    }

    static void onDrawerViewClick(NewActionsDrawer drawer, View view) {
        drawer.hide();
    }

    static void onActionClick(NewActionsDrawer drawer, Actions actions, View view) {
        drawer.chosenAction = actions;
        drawer.hide();
    }

    /**
     * Opens the drawer if nothing has opened it yet.
     */
    static void runFirstDeferredAction(NewActionsDrawer drawer) {
        if (drawer.isAdded() && drawer.getCurrentState() == BottomSheetBehavior.STATE_HIDDEN) {
            drawer.toggleAnimated();
        }
    }

    /**
     * The drawer has been hidden: the chosen action, if any, is started and the drawer removed.
     */
    static void runSecondDeferredAction(NewActionsDrawer drawer) {
        if (!drawer.isAdded()) {
            return;
        }
        FragmentActivity activity = drawer.requireActivity();
        Actions actions = drawer.chosenAction;
        drawer.chosenAction = null;
        if (actions != null) {
            activity.startActivity(actions.createIntent(activity));
        }
        FragmentManager manager = drawer.getParentFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        String tag = drawer.getTag();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (tag != null && tag.equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        manager.beginTransaction().remove(drawer).commitAllowingStateLoss();
    }
}
