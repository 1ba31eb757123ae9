/*
 * Stores whether threads are enabled for one mailbox profile in the app's default
 * SharedPreferences, on the FILE_IO executor. The preference key comes from
 * ThreadPreferenceActivity for the profile in Params, and the command returns an EmptyResult.
 */
package ru.pelraro.data.cmd.fs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ThreadsSettingsSaveLocalCommand", logLevel = Level.D)
public class SaveThreadsStateInPrefCommand extends Command<SaveThreadsStateInPrefCommand.Params, EmptyResult> {

    private static final transient Log log = Log.getLog(SaveThreadsStateInPrefCommand.class);
    private final Context context;

    public SaveThreadsStateInPrefCommand(Context context, Params params) {
        super(params);
        log.d("init");
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }


    @SuppressLint("CommitPrefEdits")
    @Override
    protected EmptyResult onExecute(ExecutorSelector selector) {
        // The key is derived from the profile, so saving the flag for one account does not
        // overwrite another account's setting.
        final String threadPreferenceValueKey = ThreadPreferenceActivity.getThreadsEnabledKeyForProfile(getParams().mailboxContext.getProfile());
        log.d("threadPreferenceValueKey, =" + threadPreferenceValueKey);
        log.d("set thread enabled to , =" + getParams().enabled);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value even before it is saved to disk.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(threadPreferenceValueKey, getParams().enabled)
                .apply();
        return new EmptyResult();
    }

    /**
     * The target mailbox context and the flag to store; equality and hash cover both fields, with
     * enabled hashed as 1 or 0.
     */
    public static class Params {

        private final boolean enabled;
        private final MailboxContext mailboxContext;

        public Params(MailboxContext mailboxContext, boolean enabled) {
            this.mailboxContext = mailboxContext;
            this.enabled = enabled;
        }

        @Override
        @SuppressWarnings({"SimplifiableIfStatement", "PointlessBooleanExpression"})
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass, so an instance of a subclass of Params never equals a plain Params.
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (enabled != params.enabled) return false;
            return !(mailboxContext != null ? !mailboxContext.equals(params.mailboxContext) : params.mailboxContext != null);

        }

        @Override
        public int hashCode() {
            int result = mailboxContext != null ? mailboxContext.hashCode() : 0;
            result = 31 * result + (enabled ? 1 : 0);
            return result;
        }
    }
}
