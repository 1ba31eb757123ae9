/*
 * Fetches one page of a thread's mails together with the thread itself, and turns the answer into
 * a Result that the mail merge reads. The caller builds Params from the load request's mailbox
 * context, thread id, offset and stored mark. The annotated fields become the query, with
 * getLastModified and getRefreshMailBoxQueryValue choosing what the mark and refresh fields send.
 * parseResponse reads the thread through ThreadParser and the mails through MailMessageParser,
 * both with the params' login, and packs them with the request's offset and the answer's mark.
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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.MailMessageParser;
import ru.pelraro.data.cmd.server.parser.ThreadParser;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * One page of the mails of a thread: the answer's body holds the thread ("thread", in the form the
 * thread status gives threads) and its mails ("messages"); "last_modified" is the thread's mark.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "thread"})
public class ThreadRequestCommand extends RequestWithImapActivation<ThreadRequestCommand.Params, ThreadRequestCommand.Result> {

    // Has no host provider of its own; it passes null to the three-argument constructor.
    public ThreadRequestCommand(Context context, Params params) {
        this(context, params, null);
    }

    public ThreadRequestCommand(Context context, Params params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected Result parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        // Both parsers tag what they read with this login, so the parsed items belong to the
        // account the request was made for.
        String login = getParams().getLogin();
        try {
            JSONObject body = jsonObject.getJSONObject("body");
            // Both flags are read fresh from the configuration on each parse, so a change to them
            // shows in the next page parsed.
            boolean coloredTags = ConfigurationRepository.getRepository(getContext()).getConfiguration().isColoredTagsOn();
            boolean mailManager = ConfigurationRepository.getRepository(getContext()).getConfiguration().getMailManager();
            // The answer holds one thread object, not an array, so it is wrapped in a one-element
            // array to fit ThreadParser's array form; a missing "thread" key throws JSONException.
            List<MailThread> threads = new ThreadParser(login, mailManager).parse(new JSONArray().put(body.getJSONObject("thread")));
            List<MailMessage> messages = new MailMessageParser(0, login, coloredTags).parseArray(body.getJSONArray("messages"));
            // The offset comes from the params, not the answer, and "last_modified" is read from
            // the top-level object rather than the body; a missing mark fails the whole parse.
            return new Result(messages, threads, getParams().offset, jsonObject.getLong("last_modified"));
        } catch (JSONException e) {
            // Any missing or mistyped key ends as a failed post-execute step rather than a partial
            // result.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Result implements RequestMailItemsResult<MailMessage, MailThread>,
            RequestMailItemsWithExtraResult<MailMessage, MailThread, Object, Object> {

        private final List<MailMessage> messages;
        private final List<MailThread> threads;
        private final long offset;
        private final long lastModified;

        /**
         * Both lists are copied, so later changes to the parser's lists do not reach the result.
         */
        public Result(List<MailMessage> messages, List<MailThread> threads, long offset, long lastModified) {
            this.messages = new ArrayList<>(messages);
            this.threads = new ArrayList<>(threads);
            this.offset = offset;
            this.lastModified = lastModified;
        }

        @Override
        public Collection<MailMessage> getMessages() {
            return messages;
        }

        @Override
        public Collection<MailMessage> getThreads() {
            return messages;
        }

        /**
         * The thread is merged as a thread, not by its counters.
         */
        @Override
        public boolean isSingleFolder() {
            return false;
        }

        /**
         * The parsed thread is handed on through the folders slot of the interface.
         */
        @Override
        public Collection<MailThread> getFolders() {
            return threads;
        }

        @Override
        public long getOffset() {
            return offset;
        }

        /**
         * Always false: the result never signals a further page by itself.
         */
        @Override
        public boolean isMoreAvailable() {
            return false;
        }

        @Override
        public List<Object> getFolderGrants() {
            return Collections.emptyList();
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

        @Param(name = "id")
        private final String threadId;

        @Param(name = "offset")
        private final int offset;

        @Param(name = "limit")
        private final int limit;

        @Param(name = "last_modified", useGetter = true, getterName = "getLastModified")
        private final long lastModified;

        @Param(name = "refresh_mailbox", useGetter = true, getterName = "getRefreshMailBoxQueryValue")
        private final RequestInitiator requestInitiator;

        public Params(@NotNull LoadMailsParams<String> params, @NotNull DataManager dataManager, int limit,
                      @Nullable RequestInitiator requestInitiator) {
            super(MailboxContextUtil.createAccountInfoForManager(params.getMailboxContext(), dataManager),
                    MailboxContextUtil.toFolderState(params.getMailboxContext()));
            this.threadId = params.getContainerId();
            this.offset = params.getOffset();
            this.limit = limit;
            this.lastModified = params.getLastModified();
            this.requestInitiator = requestInitiator;
        }

        /**
         * Only the first page is asked for as changed since the stored mark.
         */
        public long getLastModified() {
            // For example, offset 0 with a stored mark of 1500 sends 1500, while offset 20 sends 1
            // whatever the mark.
            return offset == 0 ? lastModified : 1;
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
            // The request initiator is not compared, and hashCode leaves it out too, so two params
            // that differ only in it count as equal.
            return offset == params.offset && limit == params.limit && lastModified == params.lastModified
                    && Objects.equals(threadId, params.threadId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), threadId, offset, limit, lastModified);
        }
    }
}
