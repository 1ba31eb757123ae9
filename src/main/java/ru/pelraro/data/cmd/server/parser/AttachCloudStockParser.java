/*
 * Builds an AttachCloudStock from a server JSON attachment entry of type cloud_stock, reading each
 * field by hand rather than through a factory. The entity is tied to the message content given at
 * construction and gets its prefetch cache path from that content.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class AttachCloudStockParser extends JSONParser<AttachCloudStock> {

    private final Context context;
    private final MailMessageContent content;

    public AttachCloudStockParser(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    @Override
    protected boolean canParse(JSONObject j) {
        // A missing type defaults to attach, which never equals cloud_stock.
        return JsonUtils.optString(j, "type", "attach").equals("cloud_stock");
    }

    @Override
    public AttachCloudStock parseObject(JSONObject j) throws JSONException {
        AttachCloudStock stock = new AttachCloudStock();
        stock.setFileId(JsonUtils.optString(j, "id", null));
        stock.setName(JsonUtils.optString(j, "name", null));
        stock.setContentType(JsonUtils.optString(j, "content_type", null));
        // A missing size is stored as 0.
        stock.setSize(JsonUtils.optLong(j, "size", 0));
        // href is required: getJSONObject throws JSONException when it is absent, so the whole
        // entry fails to parse.
        JSONObject href = j.getJSONObject("href");
        stock.setDownloadLink(JsonUtils.optString(href, "download", null));
        stock.setMessageContent(this.content);
        // This runs last, after the entity is filled, so the helper gets the finished object.
        stock.setPrefetchPath(AttachmentHelper.getCachedAttachPathForContent(this.context, this.content, stock));
        return stock;
    }
}
