/*
 * Shrinks the mail database, then reloads every mailbox profile into the account state, and
 * succeeds only when both steps succeed. The refresh runs even after a failed shrink, so accounts
 * are reloaded from whatever the database then holds.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.serverapi.AuthInterceptor;

public class ShrinkDatabase extends CompositeCommand<Result<Unit, Unit>> {
    private final Context context;
    private final ShrinkDbCmd.Params params;

    public ShrinkDatabase(Context context, ShrinkDbCmd.Params params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Reads the profile list from the shared data manager at call time, so it reflects the
     * database after the shrink has run.
     */
    private List<MailboxProfile> loadProfiles(Context context) {
        return CommonDataManager.getInstance(context).getAllProfiles();
    }

    @NotNull
    @Override
    protected Result<Unit, Unit> execute() throws AuthInterceptor.AuthError {
        CommandStatus shrinkStatus = executeCommand(new ShrinkDbCmd(context, params));
        boolean isShrinkSuccess = shrinkStatus instanceof CommandStatus.OK;

        AsyncDbHandler.CommonResponse loadResponse = executeCommand(new RefreshAccounts(context, loadProfiles(context)));

        // Error if the refresh returned nothing or carried an exception, or if the earlier shrink
        // did not end with an OK status.
        if (loadResponse == null || loadResponse.hasException() || !isShrinkSuccess) {
            return Result.unitError();
        }
        return Result.unitSuccess();
    }
}
