/*
 * Converts between IMAP message data and the app's string IDs and address text. A message ID is
 * timestamp/uid/folder, with both numbers zero-padded to 19 digits and the folder name encoded so
 * it holds no slash. A part ID appends slash-separated integer positions to a message ID. The
 * parse methods reverse both formats and throw the unchecked ParseException on bad input.
 */
package ru.pelraro.data.cmd.imap;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

class ImapValuesConverter {
    private String[] convertAddresses(Address[] addresses) {
        // A null address array becomes an empty array, so joinAddresses then returns an empty
        // string.
        if (addresses == null) {
            return new String[]{};
        }
        String[] result = new String[addresses.length];
        for (int i = 0; i < addresses.length; ++i) {
            // Every address must be an InternetAddress, or the cast throws ClassCastException.
            result[i] = ((InternetAddress) addresses[i]).toUnicodeString();
        }
        return result;
    }

    private String unescapeName(String name) {
        // Undoes escapeFolderName in reverse order: the quote entity first, then percent-decoding.
        return Uri.decode(name.replace("&#39;", "'"));
    }

    @NonNull
    public String formatMessageId(String folderName, long timestamp, long uid) {
        // Example: folder "A'B/C", timestamp 5 and uid 42 give
        // 0000000000000000005/0000000000000000042/A&#39;B%2FC.
        return String.format("%019d/%019d/%s", timestamp, uid, escapeFolderName(folderName));
    }

    @NonNull
    public String formatId(ImapMessageId id) {
        return formatMessageId(id.getFolderName(), id.getTimestamp(), id.getUid());
    }

    public String formatPartId(String messageId, List<Integer> position) {
        return messageId + "/"  + TextUtils.join("/", position);
    }

    public String escapeFolderName(String fullName) {
        // Uri.encode turns '/' into %2F, so the name never splits the ID, but it leaves the
        // apostrophe, which is then replaced by &#39;. Because '&', '#' and ';' are
        // percent-encoded, any &#39; in the result comes from an apostrophe.
        return Uri.encode(fullName).replace("'", "&#39;");
    }

    public boolean isValidMessageId(String id) {
        try {
            parseMessageId(id);
            return true;
        } catch (ParseException exception) {
            return false;
        }
    }

    public String joinAddresses(Address... addresses) throws MessagingException {
        return TextUtils.join(", ", convertAddresses(addresses));
    }

    public ImapMessageId parseMessageId(String messageId) throws ParseException {
        String[] parts = messageId.split("/");
        // Exactly three slash-separated parts are required.
        if (parts.length != 3) {
            throw new ParseException("Invalid messageId " + messageId);
        }
        try {
            return new ImapMessageId(unescapeName(parts[2]),
                    Long.parseLong(parts[0], 10),
                    Long.parseLong(parts[1], 10));
        } catch (NumberFormatException exception) {
            throw new ParseException("Invalid messageId " + messageId, exception);
        }
    }

    public ImapPartId parsePartId(String partId) throws ParseException {
        String[] parts = TextUtils.split(partId, "/");
        if (parts.length < 4) {
            throw new ParseException("Invalid partId " + partId);
        }
        // The first three parts rebuild the message ID; parts from index 3 on are the positions,
        // so an ID ending in /1/2 gives [1, 2].
        ImapMessageId messageId = parseMessageId(parts[0] + "/"+ parts[1] + "/" + parts[2]);
        List<Integer> position = new ArrayList<Integer>(parts.length - 2);
        for (int i = 3; i < parts.length; ++i) {
            try {
                position.add(Integer.parseInt(parts[i]));
            } catch (NumberFormatException exception) {
                throw new ParseException("Invalid partId " + partId, exception);
            }
        }
        return new ImapPartId(messageId, position);
    }

    /**
     * Unchecked, so callers need not declare it; isValidMessageId catches it to answer false.
     */
    public static class ParseException extends RuntimeException {
        private static final long serialVersionUID = 9099183101675103028L;

        public ParseException(String detailMessage) {
            super(detailMessage);
        }

        public ParseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
