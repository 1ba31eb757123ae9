/*
 * Turns a server JSON attachment entry of type link into an AttachLink through
 * PlainAttachFactory.AttachLinkFactory. It then ties the link to the message content passed in and
 * sets its prefetch cache path.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class AttachLinkParser extends JSONParser<AttachLink> {

    private final Context context;
    private final MailMessageContent content;
    private final PlainAttachFactory.AttachLinkFactory linkFactory;

    public AttachLinkParser(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
        this.linkFactory = new PlainAttachFactory.AttachLinkFactory();
    }

    @Override
    protected boolean canParse(JSONObject j) {
        // Entries with no type count as attach and are rejected here.
        return JsonUtils.optString(j, "type", "attach").equals("link");
    }

    @Override
    public AttachLink parseObject(JSONObject j) throws JSONException {
        AttachLink link = linkFactory.create(j);
        link.setMessageContent(this.content);
        // The cache path is computed only after the content is set, from that same content and
        // link.
        link.setPrefetchPath(AttachmentHelper.getCachedAttachPathForContent(this.context, this.content, link));
        return link;
    }
}
