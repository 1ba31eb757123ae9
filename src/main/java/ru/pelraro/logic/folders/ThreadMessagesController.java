package ru.pelraro.logic.folders;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;

import ru.pelraro.ui.fragments.mailbox.EditModeController;

/**
 * The controller of the mails of one thread; the thread's state survives the screen's recreation
 * through the state holder.
 */
public abstract class ThreadMessagesController extends BaseMessagesController<String> {

    private final ThreadStateHolder threadStateHolder = new ThreadStateHolder();

    protected ThreadMessagesController(FragmentActivity context, SwipeRefreshLayout swipeRefreshLayout,
                                       OnRefreshControllerCallback callback, EditModeController editModeController,
                                       String threadId) {
        super(context, swipeRefreshLayout, callback, editModeController, threadId);
    }

    public ThreadStateHolder getThreadStateHolder() {
        return threadStateHolder;
    }

    /**
     * Keeps the state the controller gives it and puts it in the screen's saved state.
     */
    public static class ThreadStateHolder {

        private static final String KEY_THREAD_STATE = "extra_thread_state";

        @Nullable
        private Serializable state;

        @Nullable
        public Serializable getState() {
            return state;
        }

        public void setState(@Nullable Serializable state) {
            this.state = state;
        }

        public void saveState(Bundle outState) {
            outState.putSerializable(KEY_THREAD_STATE, state);
        }

        /**
         * A bundle without the state leaves the current one.
         */
        public void restoreState(Bundle savedState) {
            if (savedState.containsKey(KEY_THREAD_STATE)) {
                state = savedState.getSerializable(KEY_THREAD_STATE);
            }
        }
    }
}
