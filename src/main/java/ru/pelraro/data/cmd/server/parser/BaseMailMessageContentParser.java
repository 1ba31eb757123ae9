/*
 * Shared helpers for JSON parsers that build MailMessageContent. They trim plain-text bodies and
 * take attach-link group data from the first attach link. Subclasses call trimBody and
 * trimLeadingWhitespace while filling the body, and fillAttachLinkInfo once the links are on the
 * content.
 */
package ru.pelraro.data.cmd.server.parser;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "BaseMailMessageContentParser")
public abstract class BaseMailMessageContentParser extends JSONParser<MailMessageContent> {

    private static final Log log = Log.getLog(BaseMailMessageContentParser.class);

    /**
     * Takes the first run of letters and digits enclosed by slashes. For "/abc123/file", group 0
     * is "/abc123/", and the substring drops both slashes to give "abc123". When nothing matches,
     * the result is null.
     */
    private String extractLinkGroupId(String downloadLink) {
        Pattern p = Pattern.compile("/([a-zA-Z0-9]+)/");
        Matcher m = p.matcher(downloadLink);
        if (!m.find()) {
            return null;
        }
        String id = m.group(0);
        return id.substring(1, id.length() - 1);
    }

    /**
     * Removes only leading line feeds and spaces, not tabs. A null or empty string comes back as
     * is. So does a string made only of those characters, since no valuable char is found.
     */
    protected static String trimLeadingWhitespace(String textToTrim) {
        if (textToTrim == null || textToTrim.length() <= 0) {
            return textToTrim;
        }

        char ch = textToTrim.charAt(0);
        if (ch != '\n' && ch != ' ') {
            return textToTrim;
        }

        int nFirstValuableChar = 0;
        int nSize = textToTrim.length();
        while (nFirstValuableChar < nSize) {
            char chTrim = textToTrim.charAt(nFirstValuableChar);

            if (chTrim != '\n' && chTrim != ' ') {
                break;
            }
            nFirstValuableChar++;
        }
        if (nFirstValuableChar < nSize) {
            return textToTrim.substring(nFirstValuableChar);
        }
        return textToTrim;
    }

    /**
     * Strips line feeds and tabs, but not spaces, from both ends, so "\n\tHi\n" becomes "Hi". Any
     * exception, such as one from a null body, is logged and the body is returned as it stood.
     */
    protected String trimBody(String body) {
        try {
            int offset = 0;
            while (offset < body.length()) {
                if (body.charAt(offset) != 0x0A && body.charAt(offset) != 0x09) {
                    break;
                } else {
                    offset++;
                }
            }
            String trimmed = body.substring(offset);

            // a body of only line breaks and tabs is returned unchanged
            if (trimmed.equals("")) {
                return body;
            }

            offset = trimmed.length() - 1;
            while (offset >= 0) {
                if (trimmed.charAt(offset) != 0x0A && trimmed.charAt(offset) != 0x09) {
                    break;
                } else {
                    offset--;
                }
            }
            // offset points at the last kept char, so one is added to make it the exclusive end
            // index for substring.
            offset = offset + 1;
            body = trimmed.substring(0, offset);
        } catch (Throwable e) {
            log.e("cannot delete offset from converted body:", e);
        }
        return body;
    }

    /**
     * Only the first link in iteration order supplies the group id and due date. With no links,
     * nothing is set.
     */
    protected void fillAttachLinkInfo(MailMessageContent content) {
        Collection<AttachLink> links = content.getAttachLinksList();
        if (!links.isEmpty()) {
            Iterator<AttachLink> iter = links.iterator();
            AttachLink link = iter.next();
            content.setAttachLinkGroupId(extractLinkGroupId(link.getDownloadLink()));
            content.setAttachLinkDueDate(link.getDueDate());
        }
    }
}
