/*
 * Builds an Attach for a regular mail attachment from a legacy server JSON entry. parseObject
 * reads the part id, name, size, type and thumbnail flag. It then passes the attachment host from
 * the constructor to the static buildDownloadLink to form the download URL. The local cache path
 * comes from the account and message id.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

public class LegacyAttachParser extends JSONParser<Attach> {

    private final Context context;
    private final MailMessageContent content;
    private final String account;
    private final String attachHost;
    private final String msgId;

    public LegacyAttachParser(Context context, MailMessageContent content, String account, String attachHost, String msgId) {
        this.content = content;
        this.account = account;
        this.attachHost = attachHost;
        this.context = context;
        this.msgId = msgId;
    }

    /**
     * Returns null when the host, file name or part id is empty. Otherwise it forms an https URL
     * on the host whose path is the URL-encoded file name, with the query parameters id,
     * mode=attachment and notype=1. For example, the name "a b.txt" is encoded as "a+b.txt".
     */
    public static String buildDownloadLink(
                String attachHost,
                String fileName,
                String partId
            ) {
        if (TextUtils.isEmpty(attachHost) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(partId)) {
            return null;
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        try {
            return uriBuilder.scheme("https").authority(attachHost).appendEncodedPath(URLEncoder.encode(fileName, "utf-8"))
                .appendQueryParameter("id", partId)
                .appendQueryParameter("mode", "attachment")
                .appendQueryParameter("notype", "1")
                .build().toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if utf-8 encoding is reported as unsupported.
        return null;
    }

    @Override
    public Attach parseObject(JSONObject j) throws JSONException {
        Attach attach = new Attach();
        // PartID, FileName and ContentType are required; getString throws JSONException if any of
        // them is missing.
        attach.setId(j.getString("PartID"));
        final String fileId = JsonUtils.optString(j, "FileId", null);
        attach.setFileId(fileId);
        String fileName = j.getString("FileName");
        // An empty file name falls back to the Subject field, which is then HTML-unescaped as
        // well.
        if (fileName.equals("")) {
            fileName = j.getString("Subject");
        }
        if (fileName != null) {
            fileName = StringEscapeUtils.unescapeHtml(fileName);
        }
        attach.setAttachName(fileName);

        long bodyLen = JsonUtils.optLong(j, "OriginalBodyLen", 0);
        // FileSize is used only when OriginalBodyLen is missing or zero
        if (bodyLen == 0) {
            try {
                // FileSize arrives as a string; if it cannot be parsed, bodyLen stays 0.
                bodyLen = Long.parseLong(JsonUtils.optString(j, "FileSize", "0"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        attach.setAttachBodyLength(bodyLen);
        attach.setAttachContentType(j.getString("ContentType"));
        // Thumbnails are shown only when ShowThumbnail is present, not null and equal to 1.
        attach.setShowThumbnails(!j.isNull("ShowThumbnail") && j.getInt("ShowThumbnail") == 1);
        attach.setMessageContent(this.content);
        attach.setAccountName(this.account);
        attach.setDownloadLink(buildDownloadLink(this.attachHost, fileName, attach.getPartId()));
        // The cache path is keyed by the account and by the message id given at construction.
        attach.setPrefetchPath(AttachmentHelper.getCachedAttachPath(context, account, msgId, account, attach));

        return attach;
    }
}
