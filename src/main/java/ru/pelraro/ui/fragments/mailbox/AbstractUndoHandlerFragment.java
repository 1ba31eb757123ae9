/*
 * Shows an undo snackbar when an undoable command starts and reconnects detachables handed over in
 * an intent. onUndoStarted builds snackbar params from the undo timeout setting, the message and
 * an undo action that calls undo on the command, and its callback flushes the command once the
 * snackbar is dismissed. handleUndoIntent looks up a detachable by the integer token in the
 * "extra_undo" extra and attaches it to this fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

@LogConfig(logLevel = Level.D, logTag = "AbstractUndoHandlerFragment")
public class AbstractUndoHandlerFragment extends AbstractAccessFragment implements UndoListener {

    private static final Log log = Log.getLog(AbstractUndoHandlerFragment.class);

    public static void onUndoClick(Undoable undoable, View v) {
        performUndo(undoable, v);
    }

    private static void performUndo(Undoable undoable, View v) {
        undoable.undo();
    }

    public void handleUndoIntent(Intent intent) {
        if (intent != null) {
            String token = intent.getStringExtra("extra_undo");
            if (!TextUtils.isEmpty(token)) {
                // The token must be a decimal integer; any other non-empty text makes
                // Integer.parseInt throw NumberFormatException. A null or empty extra skips the
                // lookup entirely.
                Detachable detachable = (Detachable) DetachableRegistryImpl.getRegistry(getContext()).takeDetachable(Integer.parseInt(token));
                if (detachable != null) {
                    detachable.onAttach(this);
                }
            }
        }
    }

    @Override
    public void onUndoStarted(final Undoable undoable, String message, Sound sound) {
        // The undo timeout setting is cast to int for the snackbar duration, and the callback
        // keeps the command so it can be flushed later.
        SnackbarParams params = new SnackbarParams()
                .setDuration((int) BaseSettingsActivity.getUndoTimeout(getContext()))
                .setMessage(message)
                .setCallback(new SnackbarCallback(undoable));
        View.OnClickListener undoClickListener = view -> onUndoClick(undoable, view);
        params.setAction(getString(R.string.undo_button), undoClickListener);
        ((SnackbarUpdater) getActivity()).showSnackbar(params);

        // The sound is optional; without one the snackbar shows silently.
        if (sound != null) {
            SoundService.from(getContext()).play(sound);
        }
    }

    @Override
    public void onUndoHidden() {

    }

    private static class SnackbarCallback extends SnackbarAdapterCallback {
        private final Undoable undoable;

        private SnackbarCallback(Undoable undoable) {
            this.undoable = undoable;
        }

        @Override
        public void onShown() {
            log.d("onShown()");
        }

        /**
         * Flushes the command whenever dismissal is reported; this callback does not check whether
         * undo was pressed before that.
         */
        @Override
        public void onDismissed() {
            log.d("onDismissed()");
            undoable.flush();
        }
    }
}
