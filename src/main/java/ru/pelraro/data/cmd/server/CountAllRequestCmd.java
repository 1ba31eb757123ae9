/*
 * Sends a GET for the number of mails in a folder from given senders, and returns the "count" of
 * the answer's body as an Integer. Params adds three values to the base account info and folder
 * state: the folder id, the senders joined with commas, and a newsletters flag. The flag is sent
 * only when newslettersOnly is set. An answer that is not JSON, or that lacks "body" or a numeric
 * "count", becomes a PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks how many mails of the folder come from the senders (only newsletters when asked); the
 * answer's body holds the number as "count".
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "count"})
public class CountAllRequestCmd extends GetServerRequest<CountAllRequestCmd.Params, Integer> {

    public CountAllRequestCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Integer onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // getJSONObject and getInt throw JSONException when "body" or "count" is missing or of
            // the wrong type, and the catch below wraps it.
            return new JSONObject(response.getRespString()).getJSONObject("body").getInt("count");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "folder")
        private final long folderId;

        @Param(name = "senders", useGetter = true, getterName = "getSendersValue")
        private final List<String> senders;

        @Param(name = "newsletters_only", useGetter = true, getterName = "getNewslettersOnlyValue")
        private final boolean newslettersOnly;

        public Params(long folderId, List<String> senders, boolean newslettersOnly, AccountInfo accountInfo,
                      @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.folderId = folderId;
            // The copy keeps later changes to the caller's list out of the sent value and the
            // hash. senders must not be null, since the copy constructor throws on null.
            this.senders = new ArrayList<>(senders);
            this.newslettersOnly = newslettersOnly;
        }

        public String getSendersValue() {
            // For ["a@x", "b@y"] this sends "a@x,b@y"; an empty list gives an empty value.
            return TextUtils.join(",", senders);
        }

        /**
         * 1 when only newsletters count, else not sent.
         */
        public Integer getNewslettersOnlyValue() {
            return newslettersOnly ? 1 : null;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            // senders are compared as lists, so ["a", "b"] and ["b", "a"] make different Params,
            // just as they send different strings.
            return folderId == params.folderId && newslettersOnly == params.newslettersOnly
                    && senders.equals(params.senders);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), folderId, senders, newslettersOnly);
        }
    }
}
