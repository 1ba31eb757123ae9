/*
 * Posts the ids of the filters to remove as one comma-joined field, and returns an EmptyResult on
 * success. Params builds the account info and the folder state from the mailbox context and the
 * data manager, and keeps the varargs array as passed.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes filters of the account on the service, by their ids.
 */
@UrlPath(pathSegments = {"api", "v1", "filters", "remove"})
public class DeleteFilter extends PostServerRequest<DeleteFilter.Params, EmptyResult> {

    public DeleteFilter(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The response body is not read; success alone yields the empty result.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Sent as the ids joined with commas.
         */
        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIds")
        private final String[] ids;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, String... ids) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            // The array is kept, not copied: changing it after construction changes both what is
            // sent and the hash.
            this.ids = ids;
        }

        public String getIds() {
            // For the ids "7" and "9" this sends "7,9"; with no ids the value is empty.
            return TextUtils.join(",", ids);
        }

        @Override
        public boolean equals(Object o) {
            // Arrays.equals compares the contents in order, so the same ids in another order make
            // different Params.
            return super.equals(o) && Arrays.equals(ids, ((Params) o).ids);
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode hashes the contents, which matches the content-based equals above.
            return 31 * super.hashCode() + Arrays.hashCode(ids);
        }
    }
}
