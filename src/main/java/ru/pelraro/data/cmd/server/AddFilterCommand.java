/*
 * POSTs the filter to the filters/add API. Each @Param field of Params is sent as a form field;
 * the two lists go through getters that join them with commas. A successful response gives an
 * EmptyResult. A bad request is mapped by the custom delegate: any error string becomes the
 * error's data, and otherwise the default handling applies.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Adds a filter to the account on the service: mails from the given senders are moved to a folder
 * and, if asked, marked read. A refusal (400) whose "error" is "over_limit" (too many filters) or
 * "exists" (the same filter is there) ends as an error carrying that string.
 */
@UrlPath(pathSegments = {"api", "v1", "filters", "add"})
public class AddFilterCommand extends PostServerRequest<AddFilterCommand.Params, EmptyResult> {

    public AddFilterCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The response body is not read; success alone is the result.
        return new EmptyResult();
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                // optString with a null fallback gives null when the key is absent. For example,
                // {"error":"exists"} gives ERROR("exists"), while {} or a null body falls through
                // to the base handling.
                String error = errorData != null ? errorData.optString("error", null) : null;
                if (error != null) {
                    return new CommandStatus.ERROR<>(error);
                }
                return super.onBadRequest(errorData);
            }
        };
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Sent as the senders joined with commas.
         */
        @Param(method = HttpMethod.POST, name = "from", useGetter = true, getterName = "getFromsJoined")
        private final List<String> froms;

        /**
         * Id of the folder that matching mails are moved to.
         */
        @Param(method = HttpMethod.POST, name = "folder")
        private final long moveFolderId;

        /**
         * Whether the filter also marks matching mails as read.
         */
        @Param(method = HttpMethod.POST, name = "read")
        private final boolean markAsRead;

        /**
         * Sent as the folder ids joined with commas.
         */
        @Param(method = HttpMethod.POST, name = "apply_to", useGetter = true, getterName = "getApplyToJoined")
        private final List<Long> applyToFolders;

        /**
         * All four filter values are read from FilterParameters once, at construction.
         */
        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, FilterParameters filterParameters) {
            super(accountInfo, folderState);
            this.froms = filterParameters.getFroms();
            this.moveFolderId = filterParameters.getMoveFolderId();
            this.markAsRead = filterParameters.isMarkAsRead();
            this.applyToFolders = filterParameters.getApplyToFolders();
        }

        @Nullable
        public String getFromsJoined() {
            return froms != null ? TextUtils.join(",", froms) : null;
        }

        @Nullable
        public String getApplyToJoined() {
            // Same joining as the senders: [1, 5] becomes "1,5".
            return applyToFolders != null ? TextUtils.join(",", applyToFolders) : null;
        }

        @Override
        public boolean equals(Object o) {
            // The cast relies on super.equals having been true for o. Beyond that, all four filter
            // fields must match; Objects.equals treats two null lists as equal.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return moveFolderId == params.moveFolderId && markAsRead == params.markAsRead
                    && Objects.equals(froms, params.froms) && Objects.equals(applyToFolders, params.applyToFolders);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, on top of the base hash, so equal
            // params hash alike.
            return 31 * super.hashCode() + Objects.hash(froms, moveFolderId, markAsRead, applyToFolders);
        }
    }
}
