/*
 * Builds an AttachCloud from a legacy server JSON cloud-link entry. It maps the older field names
 * and ties the result to a message content with its prefetch cache path.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class LegacyAttachCloudParser extends JSONParser<AttachCloud> {

    private final Context context;
    private MailMessageContent content;

    public LegacyAttachCloudParser(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public AttachCloud parseObject(JSONObject j) throws JSONException {
        AttachCloud cloud = new AttachCloud();

        cloud.setName(JsonUtils.optString(j, "name", null));
        // The content type is taken from the ext field.
        cloud.setContentType(JsonUtils.optString(j, "ext", null));
        // The size comes from size_exact and is 0 when absent.
        cloud.setSize(JsonUtils.optLong(j, "size_exact", 0));
        String downloadLink = JsonUtils.optString(j, "downloadlink", null);
        // A leading "/public/" prefix, eight characters long, is cut off, so "/public/xyz" is
        // stored as "xyz".
        if (downloadLink.startsWith("/public/")) {
            downloadLink = downloadLink.substring(8);
        }
        cloud.setDownloadLink(downloadLink);
        cloud.setMessageContent(content);
        cloud.setPrefetchPath(AttachmentHelper.getCachedAttachPathForContent(context, content, cloud));

        return cloud;
    }
}
