/*
 * Posts a request that copies chosen attachments of one mail into a cloud folder, then reads the
 * cloud paths of the saved files and the folder path from the answer into a Result. Params takes
 * the account info and folder state from the mailbox context, and collects the part ids and the
 * mail id from the attaches. The custom delegate maps a bad request carrying the cloud-full error
 * to its own status and passes every other bad request to the base delegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Copies attachments of a mail into a folder of the account's cloud, on the service's side. The
 * body of the answer tells how many were saved: {"saved": n}. A cloud with no room left
 * ("error": "cloud_full") is ERROR_CLOUD_IS_FULL.
 */
@UrlPath(pathSegments = {"api", "v1", "cloud", "save_attaches"})
public class SaveAttachmentsToCloudCommand extends PostServerRequest<SaveAttachmentsToCloudCommand.Params, SaveAttachmentsToCloudCommand.Result> {

    public SaveAttachmentsToCloudCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // The body is {"saved": [path of each file saved], "folder": path of the folder}.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // A body without the "saved" array throws, so the whole answer fails instead of
            // reporting that nothing was saved.
            JSONArray saved = body.getJSONArray("saved");
            List<String> paths = new ArrayList<>(saved.length());
            for (int i = 0; i < saved.length(); i++) {
                paths.add(saved.getString(i));
            }
            // When the answer has no "folder", the folder name sent in the request is used as the
            // path.
            return new Result(paths, body.optString("folder", getParams().folderName));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                // Only an "error" of exactly "cloud_full" is mapped here. A null errorData, or any
                // other error, falls through to the base delegate.
                if (errorData != null && "cloud_full".equals(errorData.optString("error"))) {
                    return new MailCommandStatus.ERROR_CLOUD_IS_FULL<>();
                }
                return super.onBadRequest(errorData);
            }
        };
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        /**
         * Sent as the part ids joined with commas.
         */
        @Param(method = HttpMethod.POST, name = "parts", useGetter = true, getterName = "getParts")
        private final List<String> partIds = new ArrayList<>();

        @Param(method = HttpMethod.POST, name = "folder")
        private final String folderName;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, Collection<Attach> attaches,
                      String folderName) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            // Each attach overwrites the mail id, so the id sent is that of the last attach in
            // iteration order. With no attaches the id stays null.
            String mailId = null;
            for (Attach attach : attaches) {
                // Part ids keep the collection's iteration order, which is the order they are
                // later joined in.
                partIds.add(attach.getPartId());
                mailId = attach.getMailId();
            }
            this.messageId = mailId;
            this.folderName = folderName;
        }

        public String getParts() {
            // For example, part ids "1.2" and "1.3" become "1.2,1.3"; with no part ids the result
            // is an empty join.
            return TextUtils.join(",", partIds);
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            // partIds are compared as lists, so the same parts in another order make two Params
            // unequal.
            return Objects.equals(messageId, params.messageId) && partIds.equals(params.partIds)
                    && Objects.equals(folderName, params.folderName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), messageId, partIds, folderName);
        }
    }

    /**
     * What was saved: the cloud paths of the files, and the path of the folder they went into.
     * The getters keep the names DefaultDataManagerImpl reads them by.
     */
    public static class Result {
        private final List<String> savedPaths;
        private final String folderPath;

        public Result(List<String> savedPaths, String folderPath) {
            this.savedPaths = savedPaths;
            this.folderPath = folderPath;
        }

        /**
         * Returns the list of saved paths, not a number; its size is the count of files saved.
         */
        public List<String> getSavedCount() {
            return savedPaths;
        }

        /**
         * Returns the folder path, taken either from the answer or from the requested folder name.
         */
        public String getTotalCount() {
            return folderPath;
        }
    }
}
