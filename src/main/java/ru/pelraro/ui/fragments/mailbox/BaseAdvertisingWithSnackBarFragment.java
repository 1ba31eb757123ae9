/*
 * Adds snackbars to the advertising mail list. onCreateView builds a snackbar updater on the
 * layout's coordinator (or on a fallback container) and a sending-progress updater on top of it;
 * both must exist before onStart subscribes and starts them. Snackbar requests and message sending
 * progress updates are forwarded to these helpers. onStop unsubscribes, stops the updater and
 * detaches this fragment from the send progress receiver.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.SnackBarAnchorIdProvider;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.utils.Locator;

abstract public class BaseAdvertisingWithSnackBarFragment extends BaseAdvertisingFragment implements ProgressListener<SendMessageProgressDetachableStatus>, SnackbarUpdater, SnackBarAnchorIdProvider {

    protected SnackbarUpdaterImpl snackBarUpdater;
    private SendingMessageSnackBarUpdater sendingSnackBarUpdater;

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
        snackBarUpdater.onSnackbarStateChanged(oldState, newState);
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams params) {
        // Always reports success; whether the snackbar is actually shown is left to the updater.
        snackBarUpdater.show(params);
        return true;
    }

    @Override
    protected View getCoordinatorLayout() {
        // Prefers the activity's snack_bar_container and falls back to the base class's view when
        // the activity has none. getActivity must not be null here.
        View result = getActivity().findViewById(com.my.mail.R.id.snack_bar_container);
        if (result != null) {
            return result;
        }
        return super.getCoordinatorLayout();
    }

    /**
     * -1 means no custom layout; a subclass returns a layout id to replace the default snackbar
     * layout.
     */
    public int getSnackBarLayoutId() {
        return -1;
    }

    protected ViewGroup findCoordinatorLayout(View rootView) {
        return (ViewGroup) rootView.findViewById(com.my.mail.R.id.coordinator_layout);
    }

    @Override
    public void updateProgress(SendMessageProgressDetachableStatus status) {
        sendingSnackBarUpdater.onStatusUpdated(status);
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams params) {
        snackBarUpdater.queueSnackbar(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup coordinatorLayout = findCoordinatorLayout(root);
        // When the inflated view has no coordinator_layout, the container chosen by
        // getCoordinatorLayout is used instead.
        if (coordinatorLayout == null) {
            coordinatorLayout = (ViewGroup) getCoordinatorLayout();
        }
        int snackBarLayout = getSnackBarLayoutId();
        // The sentinel -1 selects the updater constructor without a layout id.
        if (snackBarLayout != -1) {
            snackBarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext(), snackBarLayout);
        } else {
            snackBarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
        }
        sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(getContext(), snackBarUpdater);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateView having built both updaters; calling this before them would throw
        // a NullPointerException.
        sendingSnackBarUpdater.subscribe(this);
        snackBarUpdater.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        sendingSnackBarUpdater.unsubscribe();
        snackBarUpdater.stop();
        // Detaching here stops the send progress receiver from calling updateProgress after the
        // snackbar updater has been stopped.
        Locator.from(getContext()).locate(SendMessageProgressReceiver.class).detachListener(this);
    }


}
