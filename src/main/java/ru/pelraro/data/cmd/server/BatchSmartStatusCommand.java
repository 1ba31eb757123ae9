package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailMessageParser;
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.cmd.server.parser.ThreadParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.FolderMatcherImpl;

/**
 * The mail lists of several folders in one request, each as the server orders it: threads and
 * single mails in one list. Asked as a JSON array of {"id", "offset", "limit"} per folder; the
 * answer's body holds the folders ("folders", stored here before the result is returned) and one
 * list per folder ("lists": {"folder", "items"}, each item {"thread": ...} or {"message": ...}).
 */
@UrlPath(pathSegments = {"api", "v1", "smart", "status"})
public class BatchSmartStatusCommand<T extends MailListItem<String>>
        extends RequestWithImapActivation<BatchSmartStatusCommand.Params, BatchSmartStatusCommand.Result> {

    public BatchSmartStatusCommand(Context context, Params params) {
        this(context, params, null);
    }

    public BatchSmartStatusCommand(Context context, Params params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected Result parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        String login = getParams().getLogin();
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            JSONArray foldersArray = body.getJSONArray("folders");
            boolean coloredTags = ConfigurationRepository.getRepository(getContext()).getConfiguration().isColoredTagsOn();
            boolean mailManager = ConfigurationRepository.getRepository(getContext()).getConfiguration().getMailManager();
            List<MailBoxFolder> folders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), login).parse(foldersArray);
            List<FolderGrants> grants = GrantsParser.parse(foldersArray, login);
            CommonDataManager.getInstance(getContext()).getFoldersManager().updateFolders(folders, login);
            MailMessageParser messageParser = new MailMessageParser(getParams().snippetLimit, login, coloredTags);
            ThreadParser threadParser = new ThreadParser(login, mailManager);
            Map<Long, List<MailListItem<String>>> lists = new HashMap<>();
            JSONArray listsArray = body.getJSONArray("lists");
            for (int i = 0; i < listsArray.length(); i++) {
                JSONObject list = listsArray.getJSONObject(i);
                JSONArray itemsArray = list.getJSONArray("items");
                List<MailListItem<String>> items = new ArrayList<>();
                for (int j = 0; j < itemsArray.length(); j++) {
                    JSONObject item = itemsArray.getJSONObject(j);
                    if (item.has("thread")) {
                        items.addAll(threadParser.parse(new JSONArray().put(item.getJSONObject("thread"))));
                    } else {
                        items.add(messageParser.parseObject(item.getJSONObject("message")));
                    }
                }
                lists.put(list.getLong("folder"), items);
            }
            return new Result(lists, folders, grants, getParams().getOffsets(), jsonObject.getLong("last_modified"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * The pages of all the folders asked for.
     */
    public static class Result {

        private final Map<Long, List<MailListItem<String>>> lists;
        private final List<MailBoxFolder> folders;
        private final List<FolderGrants> grants;
        private final Map<Long, Integer> offsets;
        private final long lastModified;

        public Result(Map<Long, List<MailListItem<String>>> lists, List<MailBoxFolder> folders,
                      List<FolderGrants> grants, Map<Long, Integer> offsets, long lastModified) {
            this.lists = lists;
            this.folders = folders;
            this.grants = grants;
            this.offsets = offsets;
            this.lastModified = lastModified;
        }

        /**
         * The page of one folder, with all the folders sent; empty for a folder the answer has no
         * list for.
         */
        public FolderResult getFolderResult(long folderId) {
            List<MailListItem<String>> items = lists.get(folderId);
            Integer offset = offsets.get(folderId);
            return new FolderResult(items != null ? items : Collections.<MailListItem<String>>emptyList(), folders,
                    grants, offset != null ? offset : 0, lastModified);
        }
    }

    public static class FolderResult implements RequestMailItemsResult<MailListItem<String>, MailBoxFolder>,
            RequestMailItemsWithExtraResult<MailListItem<String>, MailBoxFolder, FolderGrants, Object> {

        private final List<MailListItem<String>> items;
        private final List<MailBoxFolder> folders;
        private final List<FolderGrants> grants;
        private final long offset;
        private final long lastModified;

        FolderResult(List<MailListItem<String>> items, List<MailBoxFolder> folders, List<FolderGrants> grants,
                     long offset, long lastModified) {
            this.items = new ArrayList<>(items);
            this.folders = new ArrayList<>(folders);
            this.grants = grants;
            this.offset = offset;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<MailListItem<String>> getMessages() {
            return items;
        }

        @Override
        public Collection<MailListItem<String>> getThreads() {
            return items;
        }

        @Override
        public boolean isSingleFolder() {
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
         * The server sends no more than the page asked for.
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
            return null;
        }

        @Override
        public long getLastModified() {
            return lastModified;
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "folders", useGetter = true, getterName = "getFoldersValue")
        private final List<Folder> folders;

        @Param(name = "snippet_limit", useGetter = true, getterName = "getSnippetLimit")
        private final int snippetLimit;

        @Param(name = "last_modified", useGetter = true, getterName = "getLastModified")
        private final long lastModified;

        @Param(name = "refresh_mailbox", useGetter = true, getterName = "getRefreshMailBoxQueryValue")
        private final RequestInitiator requestInitiator;

        public Params(@NotNull LoadMailsParams<Long> params, @NotNull DataManager dataManager, List<Folder> folders,
                      int snippetLimit, @Nullable RequestInitiator requestInitiator) {
            super(MailboxContextUtil.createAccountInfoForManager(params.getMailboxContext(), dataManager),
                    MailboxContextUtil.toFolderState(params.getMailboxContext()));
            this.folders = new ArrayList<>(folders);
            this.snippetLimit = snippetLimit;
            this.lastModified = params.getOffset() == 0 ? params.getLastModified() : 1;
            this.requestInitiator = requestInitiator;
        }

        public String getFoldersValue() {
            JSONArray array = new JSONArray();
            try {
                for (Folder folder : folders) {
                    array.put(new JSONObject().put("id", folder.id).put("offset", folder.offset).put("limit", folder.limit));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return array.toString();
        }

        /**
         * A limit of 0 is not sent.
         */
        public Integer getSnippetLimit() {
            return snippetLimit == 0 ? null : snippetLimit;
        }

        public long getLastModified() {
            return lastModified;
        }

        /**
         * 1 for a refresh the user asked for, else not sent.
         */
        public Integer getRefreshMailBoxQueryValue() {
            return RequestInitiator.MANUAL.equals(requestInitiator) ? 1 : null;
        }

        Map<Long, Integer> getOffsets() {
            Map<Long, Integer> offsets = new HashMap<>();
            for (Folder folder : folders) {
                offsets.put(folder.id, folder.offset);
            }
            return offsets;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return snippetLimit == params.snippetLimit && lastModified == params.lastModified
                    && folders.equals(params.folders);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), folders, snippetLimit, lastModified);
        }

        /**
         * The page asked for one folder.
         */
        public static class Folder {

            private final long id;
            private final int offset;
            private final int limit;

            public Folder(long id, int offset, int limit) {
                this.id = id;
                this.offset = offset;
                this.limit = limit;
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof Folder)) return false;
                Folder folder = (Folder) o;
                return id == folder.id && offset == folder.offset && limit == folder.limit;
            }

            @Override
            public int hashCode() {
                return Objects.hash(id, offset, limit);
            }
        }
    }
}
