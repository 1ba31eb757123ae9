/*
 * Builds a MailMessageContent from a legacy server JSON message. It fills reply fields, addresses,
 * subject and body, then ids and date, and last the three attachment lists. Each section is filled
 * by its own private step on the same content object. The attachment step creates the legacy
 * attach, link and cloud parsers bound to that content. Text fields are HTML-unescaped, and the
 * plain body is trimmed with the BaseMailMessageContentParser helpers.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logLevel = Level.I, logTag = "LegacyMailMessageContentParser")
public class LegacyMailMessageContentParser extends BaseMailMessageContentParser {

    private static final Log log = Log.getLog(MailMessageContent.class);

    private String account;
    private Context context;

    public LegacyMailMessageContentParser(Context context, String account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Each array is parsed only when present. A JSONException in any of them is logged and stops
     * the remaining lists, while lists already set stay on the content. fillAttachLinkInfo runs
     * only if all three succeed.
     */
    private void parseAttachments(JSONObject j, MailMessageContent content) {
        try {
            String attachmentHost = JsonUtils.optString(j, "AttachmentHost", null);
            // content.getId() serves as the message id for cache paths, so the id must already be
            // set when this runs.
            JSONParser<Attach> attachParser = new LegacyAttachParser(this.context,
                    content, this.account, attachmentHost, content.getId());
            JSONParser<AttachLink> linkParser = new LegacyAttachLinkParser(this.context, content);
            JSONParser<AttachCloud> cloudParser = new LegacyAttachCloudParser(this.context, content);

            JSONArray array = JsonUtils.optJSONArray(j, "Attachments");
            if (array != null) {
                Collection<Attach> attachesList = attachParser.parseArray(array);
                content.setAttachments(attachesList);
            }

            array = JsonUtils.optJSONArray(j, "Attachlinks");
            if (array != null) {
                Collection<AttachLink> linksList = linkParser.parseArray(array);
                content.setAttachLinks(linksList);
            }

            array = JsonUtils.optJSONArray(j, "Attachlinks_cloud");
            if (array != null) {
                Collection<AttachCloud> linksList = cloudParser.parseArray(array);
                content.setAttachmentsCloud(linksList);
            }

            fillAttachLinkInfo(content);
        } catch (JSONException e) {
            log.e("Cannot parse attachments", e);
        }
    }

    private void parseBody(JSONObject j, MailMessageContent content) {
        // The HTML body is stored untrimmed; only the plain body is trimmed.
        String bodyHtml = JsonUtils.optString(j, "let_body", "");
        content.setBodyHTML(bodyHtml);

        String bodyPlain = JsonUtils.optString(j, "let_body_converted", "");
        if (bodyPlain != null) {
            bodyPlain = trimBody(bodyPlain);
        }

        // trimBody strips line feeds and tabs from both ends, then this drops leading spaces and
        // line feeds. So "\n  Hi\t" becomes "  Hi" and then "Hi".
        bodyPlain = trimLeadingWhitespace(bodyPlain);

        content.setBodyPlain(bodyPlain);
    }

    private void parseAddresses(JSONObject j, MailMessageContent content) {
        content.setTo(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "To", null)));
        content.setFrom(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "From", null)));
        content.setCC(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "Cc", null)));
        content.setFromFull(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "FromFull", null)));
    }

    private void parseReplyFields(JSONObject j, MailMessageContent content) {
        // ReplyAllTo is written straight to the field, while the other reply fields go through
        // setters.
        content.mReplyAllTo = StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "ReplyAllTo", null));
        content.setReplyAllCC(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "ReplyAllCC", null)));
        content.setReplyTo(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "ReplyTo", null)));
    }

    private void parseSubject(JSONObject j, MailMessageContent content) {
        content.setSubject(StringEscapeUtils.unescapeHtml(JsonUtils.optString(j, "Subject", null)));
        // The length check runs on the already unescaped subject.
        MailMessageContent.checkSubjectMaxLength(content);
    }

    @Override
    public MailMessageContent parseObject(JSONObject j) throws JSONException {
        MailMessageContent content = new MailMessageContent();

        parseReplyFields(j, content);
        parseAddresses(j, content);
        parseSubject(j, content);
        parseBody(j, content);

        content.setAccount(this.account);
        // The id is set here, before parseAttachments, because that step reads content.getId() for
        // the attachment cache paths.
        content.setId(JsonUtils.optString(j, "Id", null));
        content.mNextMessageId = JsonUtils.optString(j, "NextId", null);
        content.mPrevMessageId = JsonUtils.optString(j, "PrevId", null);
        // DateFull is given in seconds
        content.setFullDate(1000 * JsonUtils.optLong(j, "DateFull", 0));

        // Attachments are parsed last, once the id and account are on the content, and a failure
        // there never aborts the message itself.
        parseAttachments(j, content);

        return content;
    }
}
