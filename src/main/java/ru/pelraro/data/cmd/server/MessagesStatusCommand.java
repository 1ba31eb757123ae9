/*
 * Fetches one page of a folder's mails together with the account's folder list and the access
 * grants of shared folders, and records the folders before handing the page back. Params turn the
 * load request into folder, offset, limit and last-modified parameters plus an optional refresh
 * flag. parseResponse reads messages, folders and grants from the same answer and writes the
 * folders through the folders manager. It then packs everything, with the requested offset and the
 * answer's last_modified, into Result, which serves both the plain and the with-extra result
 * views.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailMessageParser;
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.FolderMatcherImpl;

/**
 * Loads a page of the mails of a folder, with the account's folders and the grants of the shared
 * ones; the folders are stored before the result is returned. The body of the answer is
 * {"messages": [...], "folders": [...]}, with "last_modified" beside it.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "status"})
public class MessagesStatusCommand extends RequestWithImapActivation<MessagesStatusCommand.Params, MessagesStatusCommand.Result> {

    public MessagesStatusCommand(Context context, Params params) {
        // Without a host provider the base request is given null for it.
        this(context, params, null);
    }

    public MessagesStatusCommand(Context context, Params params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected Result parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        String login = getParams().getLogin();
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            JSONArray foldersArray = body.getJSONArray("folders");
            // The colored-tags setting is read from the configuration on each parse, so a change
            // takes effect on the next page loaded.
            boolean coloredTags = ConfigurationRepository.getRepository(getContext()).getConfiguration().isColoredTagsOn();
            List<MailMessage> messages = new MailMessageParser(0, login, coloredTags).parseArray(body.getJSONArray("messages"));
            List<MailBoxFolder> folders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), login).parse(foldersArray);
            // Grants are read from the same folders array the folder parser used.
            List<FolderGrants> grants = GrantsParser.parse(foldersArray, login);
            // The folders are stored before last_modified is read below, so an answer lacking it
            // still updates the stored folders even though the command then fails.
            CommonDataManager.getInstance(getContext()).getFoldersManager().updateFolders(folders, login);
            // The offset comes from the params, not the answer, so the result reports the page
            // that was asked for.
            return new Result(messages, folders, grants, getParams().offset, jsonObject.getLong("last_modified"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Result implements RequestMailItemsResult<MailMessage, MailBoxFolder>,
            RequestMailItemsWithExtraResult<MailMessage, MailBoxFolder, FolderGrants, Object> {

        private final List<MailMessage> messages;
        private final List<MailBoxFolder> folders;
        private final List<FolderGrants> grants;
        private final long offset;
        private final long lastModified;

        public Result(List<MailMessage> messages, List<MailBoxFolder> folders, List<FolderGrants> grants, long offset,
                      long lastModified) {
            // Messages and folders are copied, so later changes to the lists handed in do not
            // reach the result.
            this.messages = new ArrayList<>(messages);
            this.folders = new ArrayList<>(folders);
            this.grants = grants;
            this.offset = offset;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<MailMessage> getMessages() {
            return messages;
        }

        @Override
        public Collection<MailMessage> getThreads() {
            // getThreads returns the very list getMessages does, so callers that read threads see
            // the same mails.
            return messages;
        }

        @Override
        public boolean isSingleFolder() {
            // True only when exactly one folder came back; an empty folder list gives false.
            return folders.size() == 1;
        }

        @Override
        public Collection<MailBoxFolder> getFolders() {
            return folders;
        }

        @Override
        public long getOffset() {
            return offset;
        }

        /**
         * The server sends no more than the page asked for; the next page is asked for by offset.
         */
        @Override
        public boolean isMoreAvailable() {
            return false;
        }

        @Override
        public List<FolderGrants> getFolderGrants() {
            return grants;
        }

        @Override
        public List<Object> getExtra() {
            // Callers get null here, not an empty list.
            return null;
        }

        @Override
        public long getLastModified() {
            return lastModified;
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "folder")
        private final long folderId;

        @Param(name = "offset")
        private final int offset;

        @Param(name = "limit")
        private final int limit;

        @Param(name = "last_modified")
        private final long lastModified;

        @Param(name = "refresh_mailbox", useGetter = true, getterName = "getRefreshMailBoxQueryValue")
        private final RequestInitiator requestInitiator;

        /**
         * Account info and folder state are both built from the load request's mailbox context
         * with the data manager.
         */
        public Params(@NotNull LoadMailsParams<Long> params, @NotNull DataManager dataManager, @Nullable RequestInitiator requestInitiator) {
            super(MailboxContextUtil.createAccountInfoForManager(params.getMailboxContext(), dataManager),
                    MailboxContextUtil.toFolderState(params.getMailboxContext()));
            // Folder, offset and limit are taken as given, but last_modified depends on the page.
            // For example, offset 0 with a stored time T sends T, while offset 50 sends 1 whatever
            // time is stored.
            this.folderId = params.getContainerId();
            this.offset = params.getOffset();
            this.limit = params.getLimit();
            // Only the first page is asked for as changed since the stored time.
            this.lastModified = params.getOffset() == 0 ? params.getLastModified() : 1;
            this.requestInitiator = requestInitiator;
        }

        /**
         * 1 for a refresh the user asked for, else not sent.
         */
        public Integer getRefreshMailBoxQueryValue() {
            return RequestInitiator.MANUAL.equals(requestInitiator) ? 1 : null;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return folderId == params.folderId && offset == params.offset && limit == params.limit
                    && lastModified == params.lastModified;
        }

        @Override
        public int hashCode() {
            // Hashes the same fields equals compares, keeping the two consistent.
            return Objects.hash(super.hashCode(), folderId, offset, limit, lastModified);
        }
    }
}
