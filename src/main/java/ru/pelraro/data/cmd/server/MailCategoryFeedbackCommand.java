/*
 * Sends a user's verdict on a mail's category to the service in one POST and returns the category
 * the service reports back. Params carry the mail id, the category the user names and whether it
 * matches the service's own. onPostExecuteRequest reads body.category from the answer and wraps it
 * in Result, so callers can update the mail with what the service now holds.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Tells the service whether the category it gave a mail is right, or which one is; the body of
 * the answer holds the mail's category after the feedback: {"category": name}.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "category", "feedback"})
public class MailCategoryFeedbackCommand extends PostServerRequest<MailCategoryFeedbackCommand.Params, MailCategoryFeedbackCommand.Result> {

    // The host provider may be null; it is handed on unchanged to the base request.
    public MailCategoryFeedbackCommand(Context context, Params params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // Any missing level (no body, or no category in it) or a non-JSON answer raises
            // JSONException, which the catch below turns into the command's failure instead of an
            // empty result.
            return new Result(new JSONObject(response.getRespString()).getJSONObject("body").getString("category"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        @Param(method = HttpMethod.POST, name = "category")
        private final String category;

        @Param(method = HttpMethod.POST, name = "correct")
        private final boolean correct;

        /**
         * @param category the category the user says the mail has
         * @param correct  whether that is the one the service gave
         */
        public Params(AccountInfo accountInfo, String messageId, String category, boolean correct) {
            // No folder state is sent with this feedback; only the account's info goes to the base
            // params.
            super(accountInfo, null);
            this.messageId = messageId;
            this.category = category;
            this.correct = correct;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return correct == params.correct && Objects.equals(messageId, params.messageId)
                    && Objects.equals(category, params.category);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields equals compares, on top of the base hash, so equal
            // params land in the same bucket.
            return Objects.hash(super.hashCode(), messageId, category, correct);
        }
    }

    public static class Result {
        private final String category;

        public Result(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }
}
