/*
 * Sends a GET request for the account's cloud state. The answer's "body" object is read into an
 * immutable Result, and the account login is taken from the params rather than the answer. Only an
 * unreadable answer or a missing "body" fails, as a PostExecuteException. Each field inside the
 * body is read leniently, so partial answers still give a Result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AccountType;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the state of the account's cloud: whether it exists and is usable, and how much of it is
 * taken, in all and by mail.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "cloud"})
public class GetCloudInfoCommand extends GetServerRequest<ServerCommandEmailParams, GetCloudInfoCommand.Result> {

    public GetCloudInfoCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    /**
     * Reads the body {"account_type", "exists", "blocked", "frozen", "overquota", "total_bytes",
     * "used_bytes", "used_mail_bytes"}; a missing flag is false, a missing size 0.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // getJSONObject is strict, so an answer without "body" throws and the command fails.
            // The opt* reads below never throw for missing keys.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // A missing "account_type" reaches AccountType.from as optString's empty string, and
            // the mapping of that value is decided there. For example, {"exists": true} alone
            // gives exists true, the other flags false and all three sizes 0.
            return new Result(getParams().getLogin(), AccountType.from(body.optString("account_type")),
                    body.optBoolean("exists"), body.optBoolean("blocked"), body.optBoolean("frozen"),
                    body.optBoolean("overquota"), body.optLong("total_bytes"), body.optLong("used_bytes"),
                    body.optLong("used_mail_bytes"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // An immutable snapshot of one answer. The account field is the login that was asked about,
    // copied from the request params, not a value from the server.
    public static class Result {
        private final String account;
        private final AccountType accountType;
        private final boolean cloudExists;
        private final boolean cloudBlocked;
        private final boolean cloudFrozen;
        private final boolean cloudOverquota;
        /**
         * The three sizes are copied as read, in bytes. No relation between them is checked here,
         * so consumers must not assume one bounds another.
         */
        private final long totalBytes;
        private final long usedBytes;
        private final long usedMailBytes;

        public Result(String account, AccountType accountType, boolean cloudExists, boolean cloudBlocked,
                      boolean cloudFrozen, boolean cloudOverquota, long totalBytes, long usedBytes, long usedMailBytes) {
            this.account = account;
            this.accountType = accountType;
            this.cloudExists = cloudExists;
            this.cloudBlocked = cloudBlocked;
            this.cloudFrozen = cloudFrozen;
            this.cloudOverquota = cloudOverquota;
            this.totalBytes = totalBytes;
            this.usedBytes = usedBytes;
            this.usedMailBytes = usedMailBytes;
        }

        public String getAccount() {
            return account;
        }

        public AccountType getAccountType() {
            return accountType;
        }

        public boolean isCloudExists() {
            return cloudExists;
        }

        public boolean isCloudBlocked() {
            return cloudBlocked;
        }

        public boolean isCloudFrozen() {
            return cloudFrozen;
        }

        public boolean isCloudOverquota() {
            return cloudOverquota;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public long getUsedBytes() {
            return usedBytes;
        }

        public long getUsedMailBytes() {
            return usedMailBytes;
        }
    }
}
