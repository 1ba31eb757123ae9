package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Moves all the mails of a folder to another folder on the service at once (as the pending
 * operations recorded offline do, to the trash): those from the senders given, when given, and only
 * the newsletters among them, when asked.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "move_all"})
public class MoveAllMessageCommand extends PostServerRequest<MoveAllMessageCommand.Params, EmptyResult> {

    public MoveAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder")
        private final Long folderIdFrom;

        @Param(method = HttpMethod.POST, name = "to")
        private final Long folderIdTo;

        /**
         * Sent as the senders joined with commas; not sent (all the folder's mails) when none given.
         */
        @Param(method = HttpMethod.POST, name = "from", useGetter = true, getterName = "getFromJoined")
        private final List<String> fromList = new ArrayList<>();

        @Param(method = HttpMethod.POST, name = "newsletters")
        private boolean newslettersOnly;

        public Params(Long folderIdFrom, Long folderIdTo, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.folderIdFrom = folderIdFrom;
            this.folderIdTo = folderIdTo;
        }

        /**
         * Only the mails from these senders move.
         */
        public Params withFromList(List<String> from) {
            fromList.addAll(from);
            return this;
        }

        /**
         * Only the newsletters move.
         */
        public Params newslettersOnly() {
            newslettersOnly = true;
            return this;
        }

        public Long getFolderIdFrom() {
            return folderIdFrom;
        }

        public Long getFolderIdTo() {
            return folderIdTo;
        }

        @Nullable
        public String getFromJoined() {
            return fromList.isEmpty() ? null : TextUtils.join(",", fromList);
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return newslettersOnly == params.newslettersOnly && Objects.equals(folderIdFrom, params.folderIdFrom)
                    && Objects.equals(folderIdTo, params.folderIdTo) && fromList.equals(params.fromList);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), folderIdFrom, folderIdTo, fromList, newslettersOnly);
        }
    }
}
