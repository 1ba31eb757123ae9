/*
 * Builds the HTML body of an outgoing message, with one enum constant for each way the compose
 * screen can be opened. Most constants start from getNewBodyHtml, which turns the user's plain
 * text into wrapped HTML and passes any trailing signature to formatSignature. Quoting modes then
 * append a header and the original message in a styled blockquote through getWebViewBody. The
 * HeaderFactory given to each constant decides whether that header is a forward, reply or default
 * one. get maps a stored name back to a constant and falls back to STUB, whose getBodyHtml throws.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jsoup.parser.Parser;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.utils.Locator;

public enum HtmlBodyFactory {
    /**
     * New message: only the user's own text, with nothing quoted.
     */
    NEW_MAIL_FRAGMENT(HeaderFactory.DEFAULT){

        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContentEntity, AttachMetadata attachMetadata, boolean unescapeHtml) {
            return getNewBodyHtml(context, bodyPlain, from, locale);
        }
    },

    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE(HeaderFactory.DEFAULT){
        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContentEntity, AttachMetadata attachMetadata, boolean unescapeHtml) {
            return getNewBodyHtml(context, bodyPlain, from, locale);
        }
    },

    /**
     * Forward: the user's text, then the forward header, then the original HTML in a blockquote,
     * then the attachment metadata string.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD(HeaderFactory.FORWARD){

        // This is the only constant that reports attachment details; every other constant keeps
        // the empty default.
        @Override
        public String getAttachMetadata(Context context, MailMessageContent messageContent) {
            return getFullAttachInfo(messageContent, context).toString();
        }

        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContent, AttachMetadata attachMetadata, boolean unescapeHtml) {
            return getNewBodyHtml(context, bodyPlain, from, locale)
                    + getWebViewBody(messageContent, context, getHeaderFactory(), unescapeHtml)
                    + attachMetadata;
        }

        @Override
        protected String toEditableBody(Context context, MessageContentEntity messageContent, String newBody, AttachMetadata metadata) {
            // Plain-text form of the forward: new text, three newlines, the EDIT_TEXT header,
            // three newlines, the original plain body, two newlines, then the metadata.
            return new StringBuilder(newBody)
                    .append("\n")
                    .append("\n")
                    .append("\n")
                    .append(getHeaderFactory().createHeader(context, HeaderFormatter.EDIT_TEXT, messageContent))
                    .append("\n")
                    .append("\n")
                    .append("\n")
                    .append(messageContent.getBodyPlain())
                    .append("\n")
                    .append("\n")
                    .append(metadata)
                    .toString();
        }

        public FullAttachInfo getFullAttachInfo(MailMessageContent messageContent, Context context) {
            // The links and cloud sections are joined with HTML line breaks, so the result can be
            // appended straight to the HTML body.
            return FullAttachInfo.builder(context, messageContent)
                    .setDelimiter("<br>")
                    .appendLinksSection()
                    .appendCloudSection()
                    .build();
        }
    },
    /**
     * Reply: the same as forward, but with the reply header and no attachment metadata.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY(HeaderFactory.REPLY){

        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContent, AttachMetadata attachMetadata, boolean unescapeHtml) {
            return getNewBodyHtml(context, bodyPlain, from, locale)
                    + getWebViewBody(messageContent, context, getHeaderFactory(), unescapeHtml);
        }

        @Override
        protected String toEditableBody(Context context, MessageContentEntity messageContent, String newBody, AttachMetadata metadata) {
            // Same layout as the forward form, except that only two newlines come before the
            // original body and no metadata follows it.
            return new StringBuilder(newBody)
                    .append("\n")
                    .append("\n")
                    .append("\n")
                    .append(getHeaderFactory().createHeader(context, HeaderFormatter.EDIT_TEXT, messageContent))
                    .append("\n")
                    .append("\n")
                    .append(messageContent.getBodyPlain())
                    .toString();
        }
    },
    /**
     * Redirect appends the original HTML unchanged, with no header and no blockquote.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REDIRECT(HeaderFactory.DEFAULT){

        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity msgContent, AttachMetadata attachMetadata, boolean unescapeHtml) {
            return getNewBodyHtml(context, bodyPlain, from, locale)
                    + msgContent.getBodyHTML();
        }
    },
    /**
     * Editing a default draft: the text is wrapped as HTML, and the signature step is not run.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT(HeaderFactory.DEFAULT){

        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContent, AttachMetadata attachMetadata, boolean unescapeHtml) {
            HtmlFormatter htmlFormatter = getFormatter(context);
            return htmlFormatter.wrapBody(htmlFormatter.convertPlainToHtml(bodyPlain), locale);
        }
    },
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_REPLY(HeaderFactory.DEFAULT){

        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContentEntity, AttachMetadata attachMetadata, boolean unescapeHtml) {
            // Signature formatting runs first, so insertQuote receives the already formatted HTML
            // together with the original message.
            String html = getEditBodyWithBlockquote(context, bodyPlain, locale);
            HtmlFormatter htmlFormatter = getFormatter(context);
            String subscription = getSubscription(bodyPlain);
            if (subscription != null) {
                html = htmlFormatter.formatSignature(html,
                        isDefaultSubscription(subscription, context, from));
            }
            html = htmlFormatter.insertQuote(html, messageContentEntity);
            return html;
        }

        protected String getEditBodyWithBlockquote(Context context, BodyPlain bodyPlain, Locale locale) {
            HtmlFormatter htmlFormatter = getFormatter(context);
            return htmlFormatter.wrapBody(htmlFormatter.convertPlainToHtml(bodyPlain), locale);
        }
    },
    /**
     * Fallback returned by get for unknown names. It has no header factory, and its getBodyHtml
     * always throws, putting the arguments into the message.
     */
    STUB(null){
        @Override
        public String getBodyHtml(Context context, BodyPlain bodyPlain, String currentAccount, Locale locale, MessageContentEntity messageContentEntity, AttachMetadata attachMetadata, boolean unescapeHtml) {
            throw new UnsupportedOperationException("don't implement here."
                    + " Data = bodyPlain : " + bodyPlain + "currentAccount : " + currentAccount + "MessageContentEntity : " +
                    messageContentEntity + "AttachMetadata : " + attachMetadata);
        }
    };

    /**
     * Header style used above the quoted part; it is null only for STUB.
     */
    private final HeaderFactory mHeaderFactory;

    HtmlBodyFactory(HeaderFactory headerFactory) {
        mHeaderFactory = headerFactory;
    }

    /**
     * Every constant must supply this. The attachment and unescape arguments are read only by the
     * modes that quote the original.
     */
    public abstract String getBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale, MessageContentEntity messageContentEntity, AttachMetadata attachMetadata, boolean unescapeHtml);

    public String getAttachMetadata(Context context, MailMessageContent messageContent) {
        return "";
    }

    /**
     * Output is the header (followed by two <br>) and then the blockquoted original. The header
     * comes first in the result even though the quote is built first.
     */
    public static String getWebViewBody(MessageContentEntity messageContent, Context context, HeaderFactory headerFactory, boolean unescapeHtml) {
        String quotedText = buildQuotedHtml(messageContent, context, unescapeHtml);
        String header = createHeaderHtml(context, messageContent, headerFactory);
        return header + quotedText;
    }

    private static String buildQuotedHtml(MessageContentEntity messageContent, Context context, boolean unescapeHtml) {
        // The colour is masked to its low 24 bits, which drops the alpha channel. For example,
        // 0xFF336699 becomes #336699 in the border style.
        int needElement = ContextCompat.getColor(context, R.color.blockquote_line);
        Map<String, String> attrs = new HashMap<>();
        // The cite attribute carries the original message id.
        attrs.put("cite", messageContent.getId());
        attrs.put("style", "border-left:1px solid " + String.format("#%06X", 0xFFFFFF & needElement) + "; margin:0px 0px 0px 10px; padding:0px 0px 0px 10px;");
        HtmlFormatter.FormatterParams formatterParams = new HtmlFormatter.FormatterParams(context);
        HtmlFormatter htmlFormatter = new HtmlFormatter(context.getApplicationContext(), formatterParams);
        String bodyHTML = messageContent.getBodyHTML();
        // Unescaping is skipped for null or empty HTML. When it runs, escaped markup such as
        // &lt;b&gt; becomes <b> again before quoting.
        if (unescapeHtml && !TextUtils.isEmpty(bodyHTML)) {
            bodyHTML = Parser.unescapeEntities(bodyHTML, true);
        }
        return htmlFormatter.wrapInBlockquote(bodyHTML, attrs);
    }

    @NonNull
    private static String createHeaderHtml(Context context, MessageContentEntity messageContent, HeaderFactory headerFactory) {
        final String header = headerFactory.createHeader(context, HeaderFormatter.HTML_VIEW, messageContent);
        return header
                + "<br>"
                + "<br>";
    }

    @NotNull
    public static HtmlBodyFactory get(String name) {
        for (HtmlBodyFactory type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return STUB;
    }

    /**
     * By default the plain-text form is just the user's text; forward and reply override this to
     * append the quoted original.
     */
    protected String toEditableBody(Context context, MessageContentEntity messageContent, String newBody, AttachMetadata metadata) {
        return newBody;
    }

    public HeaderFactory getHeaderFactory() {
        return mHeaderFactory;
    }

    /**
     * Wraps the string form of an empty FullAttachInfo, for callers that need metadata when there
     * are no attachments.
     */
    public static AttachMetadata emptyAttachMetadata(Context context) {
        FullAttachInfo fullAttachInfo = FullAttachInfo.createEmpty(context);
        return AttachMetadata.fromAttachInfo(fullAttachInfo);
    }

    /**
     * Shared first step of most modes. It is final so that every mode formats the user's text and
     * signature the same way.
     */
    protected final String getNewBodyHtml(Context context, BodyPlain bodyPlain, String from, Locale locale) {
        HtmlFormatter htmlFormatter = getFormatter(context);
        String html = htmlFormatter.wrapBody(htmlFormatter.convertPlainToHtml(bodyPlain), locale);
        String subscription = getSubscription(bodyPlain);
        // Only a body with a signature separator gets signature formatting. The flag says whether
        // the signature equals the global default or this sender's configured one.
        if (subscription != null) {
            html = htmlFormatter.formatSignature(html,
                    isDefaultSubscription(subscription, context, from));
        }
        return html;
    }

    /**
     * True when the text matches either the app-wide default signature or the one set for the from
     * account; null is never treated as default.
     */
    protected boolean isDefaultSubscription(String subscription, Context context, String from) {
        return subscription != null &&
                (subscription.equals(AccountSubscriptPreference.getDefaultSubscript(context)) ||
                        subscription.equals(AccountSubscriptPreference.getSubscriptForAccount(context, from)));
    }

    /**
     * Returns the text after the last "\n\n--\n" separator, or null if there is none. For
     * "Hi\n\n--\nBob" the match is at index 2; skipping the 5 separator characters gives 7, so
     * "Bob" is returned. A body that ends with the separator returns an empty string.
     */
    public static String getSubscription(BodyPlain bodyPlain) {
        String body = bodyPlain.getValue();
        int index = body.lastIndexOf("\n\n--\n");
        if (index > -1) {
            index += 5;
            if (index <= body.length()) {
                return body.substring(index);
            }
        }
        return null;
    }

    /**
     * Gets the shared formatter from the service locator, whereas buildQuotedHtml creates its own
     * instance.
     */
    protected HtmlFormatter getFormatter(Context context) {
        return Locator.from(context).locate(HtmlFormatter.class);
    }

    /**
     * Typed wrapper for the user's plain text. toString returns the raw value, so it can be
     * concatenated directly.
     */
    public static class BodyPlain extends Holder<String> {

        private BodyPlain(String value) {
            super(value);
        }

        public static BodyPlain empty() {
            return of("");
        }

        public static BodyPlain of(String value) {
            return new BodyPlain(value);
        }

        @Override
        public String toString() {
            return getValue();
        }
    }

    /**
     * Typed wrapper for the attachment-info string; the forward mode concatenates it through
     * toString.
     */
    public static class AttachMetadata extends Holder<String> {

        private AttachMetadata(String value) {
            super(value);
        }

        public static AttachMetadata empty() {
            return of("");
        }

        public static AttachMetadata of(String value) {
            return new AttachMetadata(value);
        }

        public static AttachMetadata fromAttachInfo(FullAttachInfo fullAttachInfo) {
            return of(fullAttachInfo.toString());
        }

        @Override
        public String toString() {
            return getValue();
        }
    }

    /**
     * Immutable single-value base. It keeps the plain body and the metadata as distinct types, so
     * the compiler rejects passing one in place of the other.
     */
    private static abstract class Holder<T> {

        private final T value;

        public Holder(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
