package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * A GET request whose answer is read as JSON, and which the service may refuse because the account
 * has to be used over IMAP: a bad request whose error data holds "imap_activation" (the provider's
 * settings) ends as SWITCH_TO_IMAP with those settings; one whose "folder" error is "not_open" (a folder
 * with a password of its own, its id the "value") ends as FOLDER_ACCESS_DENIED.
 */
public abstract class RequestWithImapActivation<P, R> extends GetServerRequest<P, R> {

    public RequestWithImapActivation(Context context, P params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    protected abstract R parseResponse(JSONObject jsonObject) throws PostExecuteException;

    @Override
    protected R onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            return parseResponse(new JSONObject(response.getRespString()));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ImapActivationDelegate();
    }

    public class ImapActivationDelegate extends ServerCommandBaseDelegate {

        @Override
        public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
            JSONObject provider = errorData != null ? errorData.optJSONObject("imap_activation") : null;
            if (provider != null) {
                return new MailCommandStatus.SWITCH_TO_IMAP(provider.toString());
            }
            // a folder with a password of its own this session has not logged in to, as
            // ThreadStatusCommand reads it
            JSONObject folder = errorData != null ? errorData.optJSONObject("folder") : null;
            if (folder != null && "not_open".equals(folder.optString("error")) && folder.has("value")) {
                return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(folder.optLong("value"));
            }
            return super.onBadRequest(errorData);
        }
    }
}
