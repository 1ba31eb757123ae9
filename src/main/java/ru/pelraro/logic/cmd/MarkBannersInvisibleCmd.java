/*
 * Marks the given advertising banners invisible through one database command. It reports OK only
 * when that command returned a count above zero; a zero count or a null response gives ERROR.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MarkBannerInvisibleCommand;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkBannerInvisibleCmd")
public class MarkBannersInvisibleCmd extends CommandGroup {

    /**
     * Stays 0 when the database command returns null.
     */
    private int bannersMarked;

    public MarkBannersInvisibleCmd(Context context, AdvertisingBanner... banners) {
        addCommand(new MarkBannerInvisibleCommand(context, banners));
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) throws JSONException {
        super.onExecute(executorSelector);
        // bannersMarked is read only after super.onExecute returns, so the count recorded in
        // onExecuteCommand decides the status.
        return bannersMarked > 0 ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @Nullable
    @CheckForNull
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        T response = super.onExecuteCommand(cmd, selector);
        if (cmd instanceof MarkBannerInvisibleCommand && response != null) {
            bannersMarked = (((AsyncDbHandler.CommonResponse) response).getCount());
        }
        return response;
    }
}
