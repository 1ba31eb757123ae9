package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

import ru.pelraro.data.cmd.imap.Formatter;
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * Prepares mail HTML for the web views: drops scripts, keeps wide images within the screen, breaks
 * words too long for a line with soft hyphens (removeSoftHyphens takes them out of copied text
 * again), and puts the logo signature (the calendar thumbnail), when given, on top. It also builds
 * the HTML of the compose bodies: plain text as HTML, the signature, the quote of the original.
 */
public class HtmlFormatter {

    private static final char SOFT_HYPHEN = '\u00AD';
    private static final Pattern SOFT_HYPHENS = Pattern.compile("\u00AD|&shy;", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTRIBUTE = Pattern.compile("(src\\s*=\\s*)([\"'])(.*?)\\2",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * convertPlainToHtml turns the plain signature separator "\n\n--\n" into this.
     */
    private static final String SIGNATURE_SEPARATOR = "<br><br>--<br>";

    private final FormatterParams params;
    @Nullable
    private final String logoSignature;

    public HtmlFormatter(Context context, FormatterParams params) {
        this(context, params, null);
    }

    public HtmlFormatter(Context context, FormatterParams params, @Nullable String logoSignature) {
        this.params = params;
        this.logoSignature = logoSignature;
    }

    public FormatResult format(@Nullable String html) {
        Document document = Jsoup.parse(html != null ? html : "");
        document.select("script").remove();
        for (Element image : document.select("img[width]")) {
            if (parseSize(image.attr("width")) > params.getScreenWidthDp()) {
                image.removeAttr("width").removeAttr("height")
                        .attr("style", "max-width:100%;height:auto;" + image.attr("style"));
            }
        }
        NodeTraversor.traverse(new NodeVisitor() {
            @Override
            public void head(Node node, int depth) {
                if (node instanceof TextNode) {
                    TextNode text = (TextNode) node;
                    text.text(hyphenateLongWords(text.getWholeText(), params.getMaxWordLength()));
                }
            }

            @Override
            public void tail(Node node, int depth) {
            }
        }, document.body());
        if (!TextUtils.isEmpty(logoSignature)) {
            document.body().prepend(logoSignature);
        }
        return new FormatResult(document.outerHtml());
    }

    public String convertPlainToHtml(HtmlBodyFactory.BodyPlain bodyPlain) {
        String plain = bodyPlain.getValue();
        return TextUtils.htmlEncode(plain != null ? plain : "").replace("\r\n", "\n").replace("\n", "<br>");
    }

    /**
     * The text direction and language of the body follow the locale.
     */
    public String wrapBody(String body, Locale locale) {
        String direction = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
        return "<div dir=\"" + direction + "\" lang=\"" + locale.toLanguageTag() + "\">" + body + "</div>";
    }

    /**
     * Puts the signature (what follows the last separator) in a block of its own, marked as the
     * default one or the user's.
     */
    public String formatSignature(String html, boolean isDefault) {
        int index = html.lastIndexOf(SIGNATURE_SEPARATOR);
        if (index < 0) {
            return html;
        }
        int start = index + SIGNATURE_SEPARATOR.length();
        int end = html.lastIndexOf("</div>");
        if (end < start) {
            end = html.length();
        }
        String cssClass = isDefault ? "mail-signature mail-signature_default" : "mail-signature";
        return html.substring(0, start) + "<div class=\"" + cssClass + "\">" + html.substring(start, end) + "</div>"
                + html.substring(end);
    }

    /**
     * Keeps the quote of a mail being edited: the outer blockquotes of its HTML go after the new
     * body.
     */
    public String insertQuote(String html, MessageContentEntity messageContent) {
        String bodyHtml = messageContent.getBodyHTML();
        if (TextUtils.isEmpty(bodyHtml)) {
            return html;
        }
        StringBuilder result = new StringBuilder(html);
        for (Element blockquote : Jsoup.parse(bodyHtml).select("blockquote")) {
            if (!blockquote.parents().is("blockquote")) {
                result.append(blockquote.outerHtml());
            }
        }
        return result.toString();
    }

    public String wrapInBlockquote(@Nullable String html, Map<String, String> attributes) {
        StringBuilder result = new StringBuilder("<blockquote");
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            result.append(' ').append(attribute.getKey()).append("=\"")
                    .append(TextUtils.htmlEncode(attribute.getValue() != null ? attribute.getValue() : ""))
                    .append('"');
        }
        return result.append('>').append(html != null ? html : "").append("</blockquote>").toString();
    }

    /**
     * Rewrites, through the formatter, every src attribute whose whole value matches cidPattern;
     * the rest of the HTML stays as it is.
     */
    public static String formatCids(String html, String cidPattern, Formatter formatter) {
        Pattern cid = Pattern.compile(cidPattern);
        Matcher matcher = SRC_ATTRIBUTE.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = matcher.group(3);
            String replacement = cid.matcher(value).matches() ? formatter.formatCid(value) : value;
            matcher.appendReplacement(result, Matcher.quoteReplacement(
                    matcher.group(1) + matcher.group(2) + replacement + matcher.group(2)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    @Nullable
    public static String removeSoftHyphens(@Nullable String text) {
        return text == null ? null : SOFT_HYPHENS.matcher(text).replaceAll("");
    }

    private static String hyphenateLongWords(String text, int maxWordLength) {
        StringBuilder result = new StringBuilder(text.length());
        int wordLength = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == SOFT_HYPHEN || c == '-') {
                wordLength = 0;
            } else if (wordLength == maxWordLength) {
                result.append(SOFT_HYPHEN);
                wordLength = 1;
            } else {
                wordLength++;
            }
            result.append(c);
        }
        return result.toString();
    }

    private static int parseSize(String value) {
        Matcher digits = Pattern.compile("^\\s*(\\d+)").matcher(value);
        return digits.find() ? Integer.parseInt(digits.group(1)) : 0;
    }

    /**
     * What the formatting depends on: the width of the screen, in CSS pixels, and so how many
     * characters of the default font fit on a line.
     */
    public static class FormatterParams {

        /**
         * Average width of a character of the web view's default 16px font, in CSS pixels.
         */
        private static final int CHAR_WIDTH_DP = 8;

        private final int screenWidthDp;

        public FormatterParams(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidthDp = Math.round(metrics.widthPixels / metrics.density);
        }

        public int getScreenWidthDp() {
            return screenWidthDp;
        }

        public int getMaxWordLength() {
            return Math.max(1, screenWidthDp / CHAR_WIDTH_DP);
        }
    }

    public static class FormatResult {

        private final String html;

        public FormatResult(@NonNull String html) {
            this.html = html;
        }

        @NonNull
        public String getHtml() {
            return html;
        }
    }
}
