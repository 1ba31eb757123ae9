package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Reply menu of a mail screen (reply, reply all, forward). The host activity implements
 * {@link ReplyMenuInterface}; the screen pushes its state through the reply menu presenter and the
 * menu shows itself only when there is something to reply to.
 */
public abstract class BaseReplyMenuFragment extends Fragment {

    public enum Mode {
        FLOATING_ACTION_BUTTON,
        BOTTOM_LINE
    }

    /**
     * The activity a reply menu is added to.
     */
    public interface ReplyMenuInterface {

        boolean isFloatingMenuEnabled();

        void onFloatingMenuClosed();

        void hideReplyMenu();

        /**
         * What the menu's actions apply to now, or null when nothing can be replied to.
         */
        @Nullable
        Replyable getReplyable();
    }

    private boolean hasMail;
    private boolean contentLoaded;
    private boolean listBusy;
    private boolean outbox;
    private boolean canForward;
    private boolean canReply;
    private boolean editMode;
    private boolean actionMode;
    private boolean hidden = true;

    public abstract Mode getMode();

    /**
     * Shows the menu's current state in its views; called whenever the state changes.
     */
    protected abstract void applyState(boolean visible, boolean replyEnabled, boolean forwardEnabled);

    /**
     * Closes an expanded menu.
     *
     * @return true when there was an expanded menu to close
     */
    protected abstract boolean closeExpanded();

    /**
     * True for menus of a single opened mail: without an opened mail there is nothing to reply to.
     * A thread's menu replies to the thread even when no mail of it is opened.
     */
    protected abstract boolean needsOpenMail();

    public void updateState(boolean hasMail, boolean contentLoaded, boolean listBusy, boolean outbox,
                            boolean canForward, boolean canReply) {
        this.hasMail = hasMail;
        this.contentLoaded = contentLoaded;
        this.listBusy = listBusy;
        this.outbox = outbox;
        this.canForward = canForward;
        this.canReply = canReply;
        hidden = false;
        render();
    }

    public void setEditMode(boolean enabled, boolean outbox) {
        editMode = enabled;
        this.outbox = outbox;
        if (enabled) {
            closeExpanded();
        }
        render();
    }

    public void setActionMode(boolean started) {
        actionMode = started;
        if (started) {
            closeExpanded();
        }
        render();
    }

    public void hide() {
        hidden = true;
        closeExpanded();
        render();
    }

    public void collapse() {
        if (closeExpanded()) {
            notifyClosed();
        }
    }

    public boolean onBackPressed() {
        if (closeExpanded()) {
            notifyClosed();
            return true;
        }
        return false;
    }

    public void render() {
        if (getView() == null) {
            return;
        }
        // Outbox mails are not sent yet, so they can be neither answered nor forwarded.
        boolean replyEnabled = contentLoaded && canReply && !outbox;
        boolean forwardEnabled = contentLoaded && canForward && !outbox;
        applyState(shouldShowMenu(), replyEnabled, forwardEnabled);
    }

    /**
     * Lines the menu up with the column it belongs to once that column has been measured.
     */
    public void alignTo(View container) {
        View view = getView();
        if (view == null) {
            return;
        }
        int[] containerLocation = new int[2];
        int[] menuLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        view.getLocationInWindow(menuLocation);
        float menuRight = menuLocation[0] - view.getTranslationX() + view.getWidth();
        view.setTranslationX(containerLocation[0] + container.getWidth() - menuRight);
    }

    public int getMenuHeight() {
        View view = getView();
        return view == null || view.getVisibility() != View.VISIBLE ? 0 : view.getHeight();
    }

    protected boolean shouldShowMenu() {
        Activity activity = getActivity();
        boolean enabled = activity instanceof ReplyMenuInterface && ((ReplyMenuInterface) activity).isFloatingMenuEnabled();
        return enabled && !hidden && !listBusy && !editMode && !actionMode && (hasMail || !needsOpenMail());
    }

    protected void replyToSender() {
        Replyable replyable = getReplyable();
        if (replyable != null) {
            replyable.replyToSender();
        }
        collapse();
    }

    protected void replyAll() {
        Replyable replyable = getReplyable();
        if (replyable != null) {
            replyable.replyAll();
        }
        collapse();
    }

    protected void forward() {
        Replyable replyable = getReplyable();
        if (replyable != null) {
            replyable.forwardMessage();
        }
        collapse();
    }

    @Nullable
    private Replyable getReplyable() {
        Activity activity = getActivity();
        return activity instanceof ReplyMenuInterface ? ((ReplyMenuInterface) activity).getReplyable() : null;
    }

    private void notifyClosed() {
        Activity activity = getActivity();
        if (activity instanceof ReplyMenuInterface) {
            ((ReplyMenuInterface) activity).onFloatingMenuClosed();
        }
    }

    protected static void setEnabled(@Nullable View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    protected static ViewGroup.LayoutParams wrap() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
