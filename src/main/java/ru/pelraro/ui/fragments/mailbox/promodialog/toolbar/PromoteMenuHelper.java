package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * What the menu promos need of the screen's toolbar: the view of a menu action, to point at it.
 */
public final class PromoteMenuHelper {

    private PromoteMenuHelper() {
    }

    /**
     * An activity whose toolbar carries the read mail's menu.
     */
    public interface ToolbarActivity {
        @Nullable
        ToolbarWrapper getToolbarWrapper();
    }

    public interface ToolbarWrapper {
        /**
         * The view of the action shown on the toolbar; null while the action is in the overflow
         * menu or not shown at all.
         */
        @Nullable
        View findMenuItemView(int itemId);
    }

    public static class ToolbarWrapperImpl implements ToolbarWrapper {

        @Nullable
        private final Toolbar toolbar;

        public ToolbarWrapperImpl(@Nullable Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        @Nullable
        @Override
        public View findMenuItemView(int itemId) {
            if (toolbar == null) {
                return null;
            }
            View view = toolbar.findViewById(itemId);
            return view != null && view.isShown() ? view : null;
        }
    }

    /**
     * The toolbar view of the action, when the activity has a toolbar and shows the action on it.
     */
    @Nullable
    public static View findActionView(@Nullable ToolbarActivity activity, int itemId) {
        ToolbarWrapper wrapper = activity != null ? activity.getToolbarWrapper() : null;
        return wrapper != null ? wrapper.findMenuItemView(itemId) : null;
    }
}
