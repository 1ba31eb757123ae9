/*
 * Logout cleanup that queues, in order, a database shrink, a file shrink over files computed from
 * the remaining account logins, an image-parameter cleanup for those logins, and one image-loader
 * cleanup per login. The logins are read once from the profiles that the common data manager
 * lists, and all the later steps share that one list.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.CleanupKeepingImageParamsForAccountsRemain;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.logic.shrink.TransferResult;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "LogoutShrinkCommand")
public class LogoutShrinkCommand extends CompositeCommand<Unit> {

    private static Log LOG = Log.getLog(LogoutShrinkCommand.class);

    private final Context context;
    private final SqliteHelper sqliteHelper;
    private final Transfer<TransferResult, SqliteHelper> transfer;

    public LogoutShrinkCommand(Context context, SqliteHelper sqliteHelper,
                               Transfer<TransferResult, SqliteHelper> transfer) {
        this.context = context;
        this.sqliteHelper = sqliteHelper;
        this.transfer = transfer;
    }

    /**
     * Holds the login of each profile the common data manager lists at call time. It is empty when
     * no profiles exist, and then no per-account image cleanup is queued.
     */
    private List<String> collectLogins() {
        List<String> logins = new ArrayList<>();
        for (MailboxProfile profile : CommonDataManager.from(context).getAllProfiles()) {
            logins.add(profile.getLogin());
        }
        return logins;
    }

    @NonNull
    @Override
    protected Unit execute() throws AuthInterceptor.AuthError {
        // execute only adds commands and returns Unit.INSTANCE without inspecting their outcomes.
        addCommand(new ShrinkDatabase(context,
                new ShrinkDbCmd.Params(sqliteHelper, transfer)));
        // Collected once, after the database shrink is queued, and reused by the file,
        // image-parameter and per-login cleanups.
        List<String> logins = collectLogins();
        addCommand(new ShrinkFilesCmd(context,
                DirectoryRepository.from(context).computeShrinkFiles(logins),
                logins));
        addCommand(new CleanupKeepingImageParamsForAccountsRemain(context, logins));
        for (String login : logins) {
            // Each login's image loader, found through the locator, supplies its own cleanup
            // command.
            addCommand(Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(login).createCleanupCommand(context));
        }
        return Unit.INSTANCE;
    }
}
