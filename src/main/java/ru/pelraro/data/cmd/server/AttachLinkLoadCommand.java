package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.parser.PlainAttachFactory;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the links of a mail's group of large files kept on the service (attach links): the body
 * of the answer is {"links": [...]}, each read as {@link PlainAttachFactory.AttachLinkFactory}
 * reads a link.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attach_links"})
public class AttachLinkLoadCommand extends GetServerRequest<AttachLinkLoadCommand.Params, AttachLinkLoadCommand.Result> {

    public AttachLinkLoadCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray array = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("links");
            PlainAttachFactory.AttachLinkFactory factory = new PlainAttachFactory.AttachLinkFactory();
            List<AttachLink> links = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                links.add(factory.create(array.getJSONObject(i)));
            }
            return new Result(links);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "group")
        private final String groupId;

        @Param(name = "from")
        private final String from;

        @Param(name = "id")
        private final String messageId;

        public Params(String groupId, String from, String messageId, String login, @Nullable FolderState folderState) {
            super(new AccountInfo(login), folderState);
            this.groupId = groupId;
            this.from = from;
            this.messageId = messageId;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(groupId, params.groupId) && Objects.equals(from, params.from)
                    && Objects.equals(messageId, params.messageId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), groupId, from, messageId);
        }
    }

    public static class Result {
        private final List<AttachLink> links;

        public Result(List<AttachLink> links) {
            this.links = links;
        }

        public List<AttachLink> getLinks() {
            return links;
        }
    }
}
