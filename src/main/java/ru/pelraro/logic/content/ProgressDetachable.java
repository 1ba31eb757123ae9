/*
 * Delivers progress values from any thread to a target object on the main thread, and lets that
 * target be swapped or cleared across attach and detach. updateProgress keeps at most one pending
 * progress message, so a burst of updates reduces to the latest one before the main looper runs
 * it. handleMessage then hands that value to onProgressUpdate, but only while a target is
 * attached. onAttach and onDetach set or clear the target, which is transient, so a deserialized
 * instance has no target until onAttach is called again.
 */
package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * V is the kind of object that receives progress, and T is the type of one progress value passed
 * from updateProgress to onProgressUpdate.
 */
public abstract class ProgressDetachable<V, T> extends Handler implements ProgressListener<T>, Detachable<V>, Serializable {

    private static final long serialVersionUID = -6980638825227485495L;

    /**
     * This is the message "what" code for progress messages. It lets updateProgress find and
     * remove earlier pending updates, and lets handleMessage pick them out.
     */
    private static final int PROGRESS = 1;

    /**
     * This field is transient, so it is not written during serialization and is null after
     * deserialization until onAttach supplies a new target. It is written by onAttach and onDetach
     * and read on the main thread in handleMessage.
     */
    private transient V progressTarget;

    public ProgressDetachable(V progressTarget) {
        // Binding to the main looper means handleMessage, and therefore onProgressUpdate, always
        // runs on the main thread, whichever thread constructs the object or calls updateProgress.
        super(Looper.getMainLooper());
        this.progressTarget = progressTarget;
    }

    protected V getProgressTarget() {
        return progressTarget;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other "what" value fall through without action.
        switch (msg.what) {
            case PROGRESS:
                // An update that arrives after onDetach is dropped, not queued. Progress sent
                // while no target is attached is lost, and the next onAttach only sees later
                // updates.
                if (progressTarget != null) {
                    // This cast is unchecked. It relies on the PROGRESS messages in this class
                    // carrying a T, which updateProgress guarantees.
                    onProgressUpdate((T) msg.obj);
                }
                break;
        }
    }

    /**
     * Runs on the main thread and only while a target is attached, so implementations can call
     * getProgressTarget() and expect a non-null value at that point.
     */
    protected abstract void onProgressUpdate(T progress);

    /**
     * Can be called from any thread. Only the newest value is kept if several arrive before the
     * main thread handles them. For example, values 10, 20 and 30 sent quickly may result in a
     * single onProgressUpdate(30).
     */
    @Override
    public void updateProgress(T progress) {
        // Removes a progress value that has not been delivered yet, so the main-thread queue never
        // holds more than one pending progress message from this handler.
        if (hasMessages(PROGRESS)) {
            removeMessages(PROGRESS);
        }
        // obtainMessage reuses pooled Message objects and sets this handler as the target, so
        // sendMessage delivers the message back to handleMessage.
        Message message = obtainMessage(PROGRESS, progress);
        sendMessage(message);
    }

    /**
     * Reports empty when no target is attached. This is the state after onDetach and after
     * deserialization.
     */
    @Override
    public boolean isEmpty() {
        return getProgressTarget() == null;
    }

    @Override
    public void onAttach(V fragment) {
        // Later deliveries go to this new target. A value already queued before the call is
        // delivered to it as well.
        progressTarget = fragment;
    }

    @Override
    public void onDetach() {
        progressTarget = null;
    }
}
