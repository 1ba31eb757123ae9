/*
 * Requests the status of mail threads in one folder from the server and turns the JSON reply into
 * threads, folders and folder grants. Params carries the folder id, paging window, snippet limit
 * and last-modified stamp, some read directly and some through getters that adjust them.
 * parseResponse parses the body and stores the received folders through the folders manager. It
 * then checks those folders with SurelyFoldersChecker before building a Result. A custom delegate
 * maps bad-request replies about a missing or closed folder to dedicated statuses.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.cmd.server.parser.ThreadParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {"api", "v1", "m", "threads", "status"})
@LogConfig(logTag = "ThreadStatusCommand", logLevel = Level.D)
public class ThreadStatusCommand extends RequestWithImapActivation<ThreadStatusCommand.Params, ThreadStatusCommand.Result> {

    private static final Log log = Log.getLog(ThreadStatusCommand.class);

    public ThreadStatusCommand(Context context, Params params) {
        this(context, params, null);
    }

    public ThreadStatusCommand(Context context, Params params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    // Looks up the shared CommonDataManager for this command's context on each call instead of
    // holding a reference.
    private FoldersManager getFoldersManager() {
        return CommonDataManager.getInstance(getContext()).getFoldersManager();
    }

    // Reads the mail-manager flag from the current configuration; parseResponse passes it to
    // ThreadParser.
    private boolean isConfigFeatureEnabled() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().getMailManager();
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected ServerCommandBase<Params, Result>.ServerCommandBaseDelegate getCustomDelegate() {
        return new ImapActivationDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(JSONObject errorData) {
                if (errorData != null) {
                    try {
                        if (errorData.has("folder")) {
                            JSONObject folder = errorData.getJSONObject("folder");
                            String error = folder.getString("error");
                            if (error.equals("not_exists")) {
                                return new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(getParams().mFolderId);
                            } else if (error.equals("not_open")) {
                                Long value = folder.getLong("value");
                                return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(value);
                            }
                        }
                        // Any other payload is reported as a plain bad request with the original
                        // data, including a folder error whose code is neither of the two above.
                        return new NetworkCommandStatus.BAD_REQUEST<>(errorData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on null input or on a malformed payload, such as "folder" without
                // "error"; the status then carries no data.
                return new NetworkCommandStatus.BAD_REQUEST<>((JSONObject) null);
            }
        };
    }

    @Override
    protected Result parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        log.d("Threads status response: " + jsonObject.toString());
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            JSONArray threadsArray = body.getJSONArray("threads");
            // Both the folder grants and the folder entities are parsed from this same array.
            JSONArray foldersArray = body.getJSONArray("folders");

            List<MailThread> threads = new ThreadParser(getParams().getLogin(), isConfigFeatureEnabled()).parse(threadsArray);
            List<FolderGrants> folderGrants = GrantsParser.parse(foldersArray, getParams().getLogin());
            List<MailBoxFolder> folders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), getParams().getLogin()).parse(foldersArray);

            //Обновляем сохраненные папки перед проверкой.
            getFoldersManager().updateFolders(folders, getParams().getLogin());

            // The checker gets the just-parsed folders and the smart-reply setting for this login.
            // If it rejects them, the command fails with the checker's message, even though the
            // folders were already stored above.
            final CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
            final boolean smartReplyEnabled = dataManager.isSmartReplyEnabled(getLogin());
            SurelyFoldersChecker surelyFoldersChecker = new SurelyFoldersChecker(folders, smartReplyEnabled);
            if (!surelyFoldersChecker.isValid()) {
                log.e(surelyFoldersChecker.getErrorMessage());
                throw new NetworkCommand.PostExecuteException(surelyFoldersChecker.getErrorMessage());
            }

            // The stamp is read from the top level of the response, not from body. A missing key
            // throws JSONException and fails the command like any other parse error.
            long lastModified = jsonObject.getLong("last_modified");

            return new Result(threads, folders, folderGrants, lastModified);
        } catch (JSONException e) {
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // Immutable holder of the parsed response; it keeps the collections it is given as they are.
    public static class Result implements RequestMailItemsWithExtraResult<MailThread, MailBoxFolder, FolderGrants, Object> {

        private final Collection<MailThread> threads;
        private final Collection<MailBoxFolder> folders;
        private final List<FolderGrants> folderGrants;
        private final long lastModified;

        public Result(Collection<MailThread> threads, Collection<MailBoxFolder> folders,
                      List<FolderGrants> folderGrants, long lastModified) {
            this.threads = threads;
            this.folders = folders;
            this.folderGrants = folderGrants;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<MailThread> getThreads() {
            return threads;
        }

        @Override
        public boolean isMoreAvailable() {
            return false;
        }

        @Override
        public List<FolderGrants> getFolderGrants() {
            return folderGrants;
        }

        @Override
        public Collection<MailBoxFolder> getFolders() {
            return folders;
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

    // Folder id, offset and limit are copied straight from the load parameters. The snippet limit,
    // last-modified stamp and refresh flag are each bound to a getter that adjusts the value.
    public static class Params extends ServerCommandEmailParams {

        @Param(name = "folder")
        final long mFolderId;

        @Param(name = "offset")
        private final int mOffset;

        @Param(name = "limit")
        private final int mCount;


        @Param(name = "snippet_limit", useGetter = true, getterName = "getSnippetLimit")
        private final Integer mSnippetLimit;

        @Param(name = "last_modified", useGetter = true, getterName = "getLastModified")
        private final long mLastModified;

        /**
         * Bound to getRefreshMailBoxQueryValue and marked GET; the constant only supplies the
         * value 1 used for manual requests.
         */
        @Param(name = "refresh_mailbox", useGetter = true, getterName = "getRefreshMailBoxQueryValue", method = HttpMethod.GET)
        private static final int PARAM_VALUE_REFRESH_MAILBOX = 1;

        private final RequestInitiator mRequestInitiator;

        public Params(@NotNull LoadMailsParams<Long> threadParams, @NotNull DataManager dataManager, int snippetLimit) {
            this(threadParams, dataManager, snippetLimit, null);
        }

        public Params(@NotNull LoadMailsParams<Long> threadParams, @NotNull DataManager dataManager, int snippetLimit,
                      @Nullable RequestInitiator requestInitiator) {
            // The account info and the folder state for the base class are both derived from the
            // same mailbox context.
            super(MailboxContextUtil.createAccountInfoForManager(threadParams.getMailboxContext(), dataManager),
                    MailboxContextUtil.toFolderState(threadParams.getMailboxContext()));
            mLastModified = threadParams.getLastModified();
            mFolderId = threadParams.getContainerId();
            mOffset = threadParams.getOffset();
            mCount = threadParams.getLimit();
            mSnippetLimit = snippetLimit;
            mRequestInitiator = requestInitiator;
        }

        /**
         * Example: offset 0 with a stored stamp of 1500 gives 1500, while offset 25 gives 1
         * whatever was stored.
         */
        public long getLastModified() {
            return mOffset == 0 ? mLastModified : 1; //for a non-zero offset 1 is sent instead of the stored value
        }

        /**
         * Yields 1 only when the request was started manually; any other initiator, or none at
         * all, gives null.
         */
        public Integer getRefreshMailBoxQueryValue() {
            return RequestInitiator.MANUAL.equals(mRequestInitiator) ? PARAM_VALUE_REFRESH_MAILBOX : null;
        }

        /**
         * Zero maps to null and any other limit passes through unchanged, so 50 stays 50.
         */
        public Integer getSnippetLimit() {
            return mSnippetLimit == 0 ? null : mSnippetLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            if (mFolderId != params.mFolderId) return false;
            if (mOffset != params.mOffset) return false;
            if (mCount != params.mCount) return false;
            if (mLastModified != params.mLastModified) return false;
            if (mSnippetLimit != null ? !mSnippetLimit.equals(params.mSnippetLimit) : params.mSnippetLimit != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Each long is folded to an int by XOR of its high and low 32 bits. The fields hashed
            // are the same ones compared in equals.
            result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
            result = 31 * result + mOffset;
            result = 31 * result + mCount;
            result = 31 * result + (mSnippetLimit != null ? mSnippetLimit.hashCode() : 0);
            result = 31 * result + (int) (mLastModified ^ (mLastModified >>> 32));
            return result;
        }
    }
}
