/*
 * Posts one category change for a mail to the api/v1/messages/category/change path and turns any
 * reply into an EmptyResult. Params holds the mail id, the category string and two boxed flags,
 * "drop" and "add_filter", each tagged as a POST parameter. Params builds the account from the
 * login and compares and hashes all four fields together with the base fields.
 */
package ru.pelraro.data.cmd.server.sync;

import android.content.Context;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends a mail's category change made offline: the category (meta thread or transaction category) it was given, or that its category was dropped, and whether a filter is to be added for its sender.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "category", "change"})
public class MailCategoryChangeRequest extends PostServerRequest<MailCategoryChangeRequest.Params, EmptyResult> {

    public MailCategoryChangeRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The reply body is not read; a new EmptyResult is returned for every response.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String mailId;

        @Param(method = HttpMethod.POST, name = "category")
        private final String category;

        /**
         * Boxed Booleans, so either flag may be null; Objects.equals and Objects.hash below handle
         * that.
         */
        @Param(method = HttpMethod.POST, name = "drop")
        private final Boolean drop;

        @Param(method = HttpMethod.POST, name = "add_filter")
        private final Boolean addFilter;

        /**
         * All values are stored as given; nothing here checks that category and drop agree.
         */
        public Params(String login, String mailId, String category, Boolean drop, Boolean addFilter) {
            super(new AccountInfo(login), null);
            this.mailId = mailId;
            this.category = category;
            this.drop = drop;
            this.addFilter = addFilter;
        }

        @Override
        public boolean equals(Object o) {
            // The base equals runs first, so the cast is reached only when it has accepted o.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(mailId, params.mailId) && Objects.equals(category, params.category) && Objects.equals(drop, params.drop) && Objects.equals(addFilter, params.addFilter);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields equals compares, plus the base hash.
            return Objects.hash(super.hashCode(), mailId, category, drop, addFilter);
        }
    }
}
