/*
 * Maps a legacy server JSON attach-link entry onto an AttachLink, ties it to a message content,
 * and computes its prefetch cache path.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class LegacyAttachLinkParser extends JSONParser<AttachLink> {

    private final Context context;
    private MailMessageContent content;

    public LegacyAttachLinkParser(Context context, MailMessageContent mContent) {
        this.context = context;
        this.content = mContent;
    }

    @Override
    public AttachLink parseObject(JSONObject j) throws JSONException {
        AttachLink link = new AttachLink();

        // These entries carry no file id or static file, so both are set to null explicitly.
        link.setFileId(null);
        link.setStaticFile(null);
        link.setName(JsonUtils.optString(j, "name", null));
        link.setContentType(JsonUtils.optString(j, "ext", null));
        // The size is read from the size field, not size_exact as for cloud entries, and defaults
        // to 0.
        link.setSize(JsonUtils.optLong(j, "size", 0));
        link.setDownloadLink(JsonUtils.optString(j, "downloadlink", null));
        // The due date is kept as the raw string; fillAttachLinkInfo later copies the first link's
        // due date onto the content.
        link.setDueDate(JsonUtils.optString(j, "duedate", null));
        link.setMessageContent(this.content);
        link.setPrefetchPath(AttachmentHelper.getCachedAttachPathForContent(this.context, this.content, link));

        return link;
    }
}
