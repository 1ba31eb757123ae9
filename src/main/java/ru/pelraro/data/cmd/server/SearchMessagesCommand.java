package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.JsonSearchMsgParser;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Searches the account's mails on the service: the text, the sender, the recipient, the subject,
 * unread only, with attachments only, in a folder, as the search gives them. The body of the
 * answer is {"messages": [...], "total": number of all hits}.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "search"})
public class SearchMessagesCommand extends GetServerRequest<SearchMessagesCommand.Params, SearchResult> {

    public SearchMessagesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected SearchResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        Params params = getParams();
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            boolean coloredTags = ConfigurationRepository.getRepository(getContext()).getConfiguration().isColoredTagsOn();
            JsonSearchMsgParser parser = new JsonSearchMsgParser(params.getLogin(), params.snippetLimit, coloredTags);
            List<MailMessage> messages = new ArrayList<>();
            JSONArray array = body.getJSONArray("messages");
            for (int i = 0; i < array.length(); i++) {
                MailMessage message = parser.parseMessage(array.getJSONObject(i));
                message.setMailboxSearch(params.search);
                messages.add(message);
            }
            return new SearchResult(messages, body.optInt("total", messages.size()), params.search);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        private final MailboxSearch search;

        @Param(name = "query")
        private final String query;

        @Param(name = "from")
        private final String from;

        @Param(name = "to")
        private final String to;

        @Param(name = "subject")
        private final String subject;

        @Param(name = "unread", useGetter = true, getterName = "getUnread")
        private final Boolean unread;

        @Param(name = "attachments", useGetter = true, getterName = "getWithAttachments")
        private final Boolean withAttachments;

        @Param(name = "folder")
        private final String folder;

        @Param(name = "offset")
        private final int offset;

        @Param(name = "limit")
        private final int limit;

        @Param(name = "snippet_limit", useGetter = true, getterName = "getSnippetLimit")
        private final int snippetLimit;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, MailboxSearch search,
                      int offset, int limit, int snippetLimit) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.search = search;
            this.query = search.getSearchText();
            this.from = search.getFrom();
            this.to = search.getTo();
            this.subject = search.getSubject();
            this.unread = search.getUnread();
            this.withAttachments = search.getWithAttachments();
            this.folder = search.getFolderQueryValue();
            this.offset = offset;
            this.limit = limit;
            this.snippetLimit = snippetLimit;
        }

        /**
         * Only a filter that is on is sent.
         */
        public Integer getUnread() {
            return Boolean.TRUE.equals(unread) ? 1 : null;
        }

        public Integer getWithAttachments() {
            return Boolean.TRUE.equals(withAttachments) ? 1 : null;
        }

        /**
         * No limit (0) is not sent.
         */
        public Integer getSnippetLimit() {
            return snippetLimit == 0 ? null : snippetLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return offset == params.offset && limit == params.limit && snippetLimit == params.snippetLimit
                    && Objects.equals(search, params.search);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), search, offset, limit, snippetLimit);
        }
    }
}
