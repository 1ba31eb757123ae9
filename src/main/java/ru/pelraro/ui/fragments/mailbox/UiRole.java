/*
 * Ties each action of the mass operations toolbar to one method of
 * MassOperationsToolBar.ActionsCallback, so a button or menu entry can carry its role and run it
 * through execute(callback) without a switch. Each constant's own body calls exactly one callback
 * method. A new role must supply its own body, because the shared method is abstract.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.MassOperationsToolBar;

/**
 * What a button or menu entry of the mass operations toolbar does when pressed: each role calls
 * its own method of the toolbar's callback.
 */
public enum UiRole {
    ENTER_EDIT_MODE {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onEnterEditMode();
        }
    },
    EXIT_EDIT_MODE {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onExitEditMode();
        }
    },
    DELETE_ALL {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onDeleteAll();
        }
    },
    SELECT_ALL {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onSelectAll();
        }
    },
    MARK_ALL_READ {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onMarkAllRead();
        }
    },
    MUTE_NOTIFICATIONS {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onMuteAll();
        }
    },
    UNMUTE_NOTIFICATIONS {
        @Override
        public void execute(MassOperationsToolBar.ActionsCallback callback) {
            callback.onUnmuteAll();
        }
    };

    /**
     * Calls straight into the given callback on the caller's thread. The roles hold no state, so
     * one constant can serve any number of toolbars.
     */
    public abstract void execute(MassOperationsToolBar.ActionsCallback callback);
}
