/*
 * Holds one progress listener and the last non-null status. It replays that status to a newly
 * attached listener, so the listener catches up on progress sent while nothing was attached. Both
 * fields are transient, so neither is written if the receiver is serialized.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.ProgressListener;

public class SendMessageProgressReceiver implements ProgressListener<SendMessageProgressDetachableStatus> {
    @Nullable
    private transient ProgressListener<SendMessageProgressDetachableStatus> listener;
    @Nullable
    private transient SendMessageProgressDetachableStatus lastStatus;

    public void attachListener(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        this.listener = listener;
        // Attaching replaces any current listener without notifying it.
        if (this.lastStatus != null) {
            listener.updateProgress(this.lastStatus);
        }
    }

    public void detachListener(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        // Compares by identity, so detaching a listener that was already replaced leaves the newer
        // one attached.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public void updateProgress(SendMessageProgressDetachableStatus status) {
        // A null status is still forwarded to the listener, but it does not erase the cached one.
        if (status != null) {
            this.lastStatus = status;
        }
        if (this.listener != null) {
            this.listener.updateProgress(status);
        }
    }

    public void clearLastStatus() {
        this.lastStatus = null;
    }
}
