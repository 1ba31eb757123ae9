/*
 * Turns a server JSON attachment entry whose type is cloud into an AttachCloud for one message
 * content. canParse accepts or rejects the object. parseObject builds the entity through
 * PlainAttachFactory.AttachCloudFactory, links it to the content, and gives it a prefetch cache
 * path.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class AttachCloudParser extends JSONParser<AttachCloud> {

    private final Context context;
    private final MailMessageContent content;
    private final PlainAttachFactory<AttachCloud> cloudFactory;

    public AttachCloudParser(Context context, @NonNull MailMessageContent content) {
        this.context = context;
        this.content = content;
        this.cloudFactory = new PlainAttachFactory.AttachCloudFactory();
    }

    @Override
    protected boolean canParse(JSONObject j) {
        // The type falls back to attach when it is absent, so an object without a type never
        // matches cloud.
        return JsonUtils.optString(j, "type", "attach").equals("cloud");
    }

    @Override
    public AttachCloud parseObject(JSONObject j) throws JSONException {
        AttachCloud cloud = cloudFactory.create(j);
        cloud.setMessageContent(content);
        // The cache path is worked out from the same content that was just set on the entity.
        cloud.setPrefetchPath(AttachmentHelper.getCachedAttachPathForContent(context, content, cloud));
        return cloud;
    }
}
