package ru.pelraro.logic.folders;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Drives a list of mail items of one container (a folder, a thread, a search): the subclass loads
 * the items into its adapter; this base opens items, follows the screen's lifecycle and reports
 * refreshes to the callback.
 *
 * @param <ID> the type of the container's id
 */
@LogConfig(logLevel = Level.D, logTag = "BaseMessagesController")
public abstract class BaseMessagesController<ID> {

    private static final Log LOG = Log.getLog(BaseMessagesController.class);

    /**
     * What the screen hears about the list's loading.
     */
    public interface OnRefreshControllerCallback {

        void onRefreshFinished();

        void onCounterUpdated(long counter);

        void onItemsLoaded(@NonNull List<? extends MailListItem<?>> items);
    }

    private final FragmentActivity context;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final EditModeController editModeController;
    private final ID containerId;
    private OnRefreshControllerCallback callback;
    private int headerOffset;
    private boolean started;
    private boolean resumed;
    private boolean destroyed;

    protected BaseMessagesController(FragmentActivity context, SwipeRefreshLayout swipeRefreshLayout,
                                     OnRefreshControllerCallback callback, EditModeController editModeController,
                                     ID containerId) {
        this.context = context;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.callback = callback;
        this.editModeController = editModeController;
        this.containerId = containerId;
    }

    /**
     * Starts loading the items; called once, after the screen has attached its listeners.
     */
    public abstract void init();

    /**
     * Asks for fresh items, as pull to refresh does.
     */
    public abstract void refresh();

    @NonNull
    public abstract BaseMailMessagesAdapter<?> getAdapter();

    /**
     * The adapter the list shows: the mail items with the banners and plates mixed in.
     */
    @NonNull
    public abstract AbstractCompositeAdapter<AdapterEventsService> getAdapterWrapper();

    /**
     * The items the list holds.
     */
    @NonNull
    public BaseMailMessagesAdapter<?> getDataSource() {
        return getAdapter();
    }

    public Context getContext() {
        return context;
    }

    protected FragmentActivity getActivity() {
        return context;
    }

    public ID getContainerId() {
        return containerId;
    }

    public EditModeController getEditModeController() {
        return editModeController;
    }

    protected OnRefreshControllerCallback getRefreshCallback() {
        return callback;
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * How far the list's first item is pushed down by the header above it, in pixels.
     */
    protected int getHeaderOffset() {
        return headerOffset;
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    protected boolean isStarted() {
        return started;
    }

    protected boolean isResumed() {
        return resumed;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    /**
     * A thread opens at its first mail, any other item as itself.
     */
    public HeaderInfo createHeaderInfo(MailItem<?> item) {
        if (item instanceof MailThreadRepresentation) {
            return HeaderInfoBuilder.fromThread((MailThreadRepresentation) item);
        }
        return HeaderInfoBuilder.fromMessage((MailMessage) item);
    }

    public void openItem(MailListItem<?> item, int position, OpenItemAction openItemAction) {
        onItemOpened(item, position, openItemAction);
    }

    /**
     * Items that are not mails or threads (a meta thread, a plate) are opened by subclasses that
     * show them.
     */
    protected void onItemOpened(MailListItem<?> item, int position, OpenItemAction openItemAction) {
        if (item instanceof MailItem) {
            openItemAction.open(createHeaderInfo((MailItem<?>) item));
        } else {
            LOG.w("Item at " + position + " cannot be opened: " + item);
        }
    }

    /**
     * Pull to refresh is off while items are selected.
     */
    public void onSelectedCountChanged(int selectedCount) {
        swipeRefreshLayout.setEnabled(selectedCount == 0);
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
    }

    /**
     * The list is no longer on screen.
     */
    public void onHide() {
        resumed = false;
    }

    public void onFinish(boolean isChangingConfigurations) {
        resumed = false;
        started = false;
    }

    public void onDetach() {
        resumed = false;
        started = false;
    }

    /**
     * Results that still arrive after this go to a callback that only logs them, not to the
     * screen that has gone.
     */
    public void destroy() {
        destroyed = true;
        onDetach();
        callback = new PostMortemCallbackStub();
    }
}
