/*
 * Runs a translate request for one mail and gives back the parsed translation or null. onExecute
 * builds the inner Request from the context, the params and the optional host provider kept in
 * fields. It runs that Request through the given executor selector and waits for its status. Only
 * an OK status yields the Result the Request parsed from the answer's body. Every failure,
 * including interruption, maps to null, so callers have a single check to make.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Has the service translate a mail into a language. The result is the translation, or null when
 * the service could not give one.
 */
public class TranslateLetterCommand extends Command<TranslateLetterCommand.Params, TranslateLetterCommand.Result> {

    /**
     * Kept because the command itself has no context; each execution passes it to a new Request.
     */
    private final Context context;
    @Nullable
    private final HostProvider hostProvider;

    public TranslateLetterCommand(Context context, Params params, @Nullable HostProvider hostProvider) {
        super(params);
        this.context = context;
        this.hostProvider = hostProvider;
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        CommandStatus<?> status;
        try {
            // getOrThrow blocks until the request ends, so the status is only read once the
            // request has finished.
            status = new Request(context, getParams(), hostProvider).execute(selector).getOrThrow();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the wait cleared, so code further up the stack can
            // still see it.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return null;
        }
        // Any status other than OK gives null; only OK data is cast to Result.
        return NetworkCommand.statusOK(status) ? (Result) status.getData() : null;
    }

    /**
     * The request; the body of its answer is {"subject": text, "body": html, "source_lang": code}.
     */
    @UrlPath(pathSegments = {"api", "v1", "messages", "translate"})
    private static class Request extends PostServerRequest<Params, Result> {

        Request(Context context, Params params, @Nullable HostProvider hostProvider) {
            super(context, params, hostProvider);
        }

        @Override
        protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            try {
                JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
                // Subject and source language are read as optional, while a missing body throws
                // and fails the request.
                return new Result(body.optString("subject"), body.getString("body"), body.optString("source_lang"));
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        @Param(method = HttpMethod.POST, name = "lang")
        private final String language;

        public Params(AccountInfo accountInfo, String messageId, String language) {
            // No folder state is passed; the mail is chosen by its id alone.
            super(accountInfo, null);
            this.messageId = messageId;
            this.language = language;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(messageId, params.messageId) && Objects.equals(language, params.language);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), messageId, language);
        }
    }

    public static class Result {
        private final String subject;
        private final String body;
        private final String sourceLanguage;

        public Result(String subject, String body, String sourceLanguage) {
            this.subject = subject;
            this.body = body;
            this.sourceLanguage = sourceLanguage;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getSourceLanguage() {
            return sourceLanguage;
        }
    }
}
