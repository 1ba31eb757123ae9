/*
 * Saves the per-category meta thread switches on the server and, only after the server accepts
 * them, copies them into the local settings. The constructor serializes the states into a single
 * UserEditCommand whose params post the setting "meta_threads" with a JSON array as its value.
 * onExecuteCommand checks that command's result and, when its status is OK, queues a
 * SyncLocalMetaThreadOptionCommand. The same states list feeds both the request body, serialized
 * once at construction, and the later local sync, together with a general flag derived from it.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Turns the meta threads of each category on or off on the server: one account edit with the
 * setting "meta_threads" whose value lists the states as the user data gives them back
 * ([{"category": ..., "enabled": ...}]). Once the server took it, the local options follow; the
 * general flag is on while any category is.
 */
@LogConfig(logTag = "NewEnableMetaThreadsOnServerCommand")
public class NewEnableMetaThreadsOnServerCommand extends DependentStatusCmd {

    private static final Log log = Log.getLog(NewEnableMetaThreadsOnServerCommand.class);

    /**
     * Read twice: serialized into the request body in the constructor, and passed again to the
     * local sync once the edit succeeds.
     */
    private final List<MetaThreadEnableState> states;

    public NewEnableMetaThreadsOnServerCommand(Context context, MailboxContext mailboxContext, List<MetaThreadEnableState> states) {
        super(context, UserEditCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.states = states;
        // The edit is the only command queued at start; the local sync is added later, from
        // onExecuteCommand.
        addCommand(new UserEditCommand(context, new MetaThreadStatesParams(mailboxContext, CommonDataManager.getInstance(context), states)));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector delegate) throws JSONException {
        // The parent runs the command first, so the status check below sees the finished edit's
        // result; that result is returned unchanged either way.
        T result = super.onExecuteCommand(command, delegate);
        // A non-OK edit queues nothing, so the local options stay as they were and never get ahead
        // of the server.
        if (command instanceof UserEditCommand && NetworkCommand.statusOK(((UserEditCommand) command).getResult())) {
            log.i("Meta thread states saved on the server, syncing local options");
            // Example: for states socials=false and news=true the general flag passed is true; for
            // an all-false or empty list it is false.
            addCommand(new SyncLocalMetaThreadOptionCommand(getContext(),
                    new SyncLocalMetaThreadOptionCommand.Params(getLogin(), isAnyEnabled(states), states)));
        }
        return result;
    }

    /**
     * Stops at the first enabled state; an empty list gives false, which turns the general flag
     * off.
     */
    private static boolean isAnyEnabled(List<MetaThreadEnableState> states) {
        for (MetaThreadEnableState state : states) {
            if (state.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the setting name and its JSON value as POST parameters on top of the account edit's own
     * params.
     */
    private static class MetaThreadStatesParams extends UserEditCommand.Params {

        @Param(method = HttpMethod.POST, name = "setting")
        private final String setting = "meta_threads";

        @Param(method = HttpMethod.POST, name = "value")
        private final String value;

        MetaThreadStatesParams(@NonNull MailboxContext mailboxContext, @NonNull DataManager dataManager,
                               List<MetaThreadEnableState> states) {
            super(mailboxContext, dataManager);
            // Example: two states give
            // [{"category":"socials","enabled":false},{"category":"news","enabled":true}], in list
            // order.
            JSONArray array = new JSONArray();
            try {
                for (MetaThreadEnableState state : states) {
                    array.put(new JSONObject().put("category", state.getCategory()).put("enabled", state.isEnabled()));
                }
            } catch (JSONException e) {
                // A JSONException becomes unchecked, so the params are never built with a partial
                // array.
                throw new IllegalArgumentException(e);
            }
            this.value = array.toString();
        }

        @Override
        public boolean equals(Object o) {
            // value is compared only once the parent's fields already match.
            if (!super.equals(o)) return false;
            return Objects.equals(value, ((MetaThreadStatesParams) o).value);
        }

        @Override
        public int hashCode() {
            // Folds value into the parent hash with the usual 31 multiplier, so params that are
            // equal under equals also hash alike.
            return super.hashCode() * 31 + Objects.hashCode(value);
        }
    }
}
