/*
 * Walks the text once with one index, sending each character to the name, address or comment
 * buffer according to the construct it is in, and turns the buffers into a token at each comma or
 * semicolon and at the end. Bare spaces are stored as '\0' marks so that crunch can tidy them
 * without touching spaces typed inside quotes. A part with an address gives name, address and
 * comment; a part with only name text gives a token with a null name and that text as address; a
 * part with neither, such as an empty entry between two commas, gives no token even if it had a
 * comment.
 */
package ru.pelraro.utils.rfc822;

import java.util.ArrayList;

/**
 * Splits an RFC 822 address list such as "Name <addr>, (comment) addr2" into
 * {@link Rfc822Token}s. Same behaviour as android.text.util.Rfc822Tokenizer.
 */
public class Rfc822Tokenizer {

    /**
     * Parses the list; commas and semicolons separate the addresses. Quoted text is the name,
     * parenthesised text the comment, text in angle brackets the address. Where no angle
     * brackets are given, the bare word is the address.
     */
    public static Rfc822Token[] tokenize(CharSequence text) {
        ArrayList<Rfc822Token> out = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        StringBuilder address = new StringBuilder();
        StringBuilder comment = new StringBuilder();

        int i = 0;
        // no list (a mail without Cc/Bcc: the first commit tokenizes getCC()/getBcc() unchecked) has no tokens
        int cursor = text != null ? text.length() : 0;

        // Every inner loop also checks i < cursor, so an unclosed quote, parenthesis or angle
        // bracket simply runs to the end of the text.
        while (i < cursor) {
            char c = text.charAt(i);

            if (c == ',' || c == ';') {
                i++;
                while (i < cursor && text.charAt(i) == ' ') {
                    i++;
                }
                // Crunching before the length test makes a part of only spaces, as in ", ,", count
                // as empty and add no token.
                crunch(name);
                if (address.length() > 0) {
                    out.add(new Rfc822Token(name.toString(), address.toString(), comment.toString()));
                } else if (name.length() > 0) {
                    out.add(new Rfc822Token(null, name.toString(), comment.toString()));
                }
                // The buffers are per address, so nothing carries over into the next part.
                name.setLength(0);
                address.setLength(0);
                comment.setLength(0);
            } else if (c == '"') {
                // Quoted text goes into the name with its real spaces kept; a backslash takes the
                // next character literally, and a backslash as the last character is dropped
                // because i += 2 passes the end.
                i++;
                while (i < cursor) {
                    c = text.charAt(i);
                    if (c == '"') {
                        i++;
                        break;
                    } else if (c == '\\') {
                        if (i + 1 < cursor) {
                            name.append(text.charAt(i + 1));
                        }
                        i += 2;
                    } else {
                        name.append(c);
                        i++;
                    }
                }
            } else if (c == '(') {
                // level counts nesting so only the outer parentheses are dropped: "(a (b) c)"
                // gives the comment "a (b) c". Several comments in one part are appended to each
                // other with nothing between them.
                int level = 1;
                i++;
                while (i < cursor && level > 0) {
                    c = text.charAt(i);
                    if (c == ')') {
                        if (level > 1) {
                            comment.append(c);
                        }
                        level--;
                        i++;
                    } else if (c == '(') {
                        comment.append(c);
                        level++;
                        i++;
                    } else if (c == '\\') {
                        if (i + 1 < cursor) {
                            comment.append(text.charAt(i + 1));
                        }
                        i += 2;
                    } else {
                        comment.append(c);
                        i++;
                    }
                }
            } else if (c == '<') {
                // Text in brackets is copied raw, spaces and backslashes included; a second
                // bracketed text in the same part is appended to the first address.
                i++;
                while (i < cursor) {
                    c = text.charAt(i);
                    if (c == '>') {
                        i++;
                        break;
                    } else {
                        address.append(c);
                        i++;
                    }
                }
            } else if (c == ' ') {
                // The mark stands for a bare space so crunch can tell it from a quoted one.
                name.append('\0');
                i++;
            } else {
                // Anything else outside a construct, including a stray '>' or ')', is name text.
                name.append(c);
                i++;
            }
        }

        // The last part has no separator after it, so it is flushed here by the same rules.
        crunch(name);
        if (address.length() > 0) {
            out.add(new Rfc822Token(name.toString(), address.toString(), comment.toString()));
        } else if (name.length() > 0) {
            out.add(new Rfc822Token(null, name.toString(), comment.toString()));
        }
        // Null or empty text gives an empty array.
        return out.toArray(new Rfc822Token[out.size()]);
    }

    /** Drops leading, trailing and repeated spaces (marked '\0' while parsing) from the name. */
    private static void crunch(StringBuilder sb) {
        int i = 0;
        int len = sb.length();
        while (i < len) {
            char c = sb.charAt(i);
            if (c == '\0') {
                // A mark is dropped at the start or end, or beside another mark or a space; i
                // stays put after a deletion so the character moved into place is checked too, and
                // the i == len - 1 test keeps i + 1 in range. Example: "\0Ann\0\0Lee\0" loses the
                // first mark, then the mark at index 3 (its neighbour is a mark), keeps the next
                // one between 'n' and 'L', and loses the last, leaving "Ann\0Lee".
                if (i == 0 || i == len - 1 || sb.charAt(i - 1) == ' ' || sb.charAt(i - 1) == '\0'
                        || sb.charAt(i + 1) == ' ' || sb.charAt(i + 1) == '\0') {
                    sb.deleteCharAt(i);
                    len--;
                } else {
                    i++;
                }
            } else {
                i++;
            }
        }
        // Marks still left become real spaces only now, after all deletions, so that "Ann\0Lee"
        // ends as "Ann Lee".
        for (i = 0; i < len; i++) {
            if (sb.charAt(i) == '\0') {
                sb.setCharAt(i, ' ');
            }
        }
    }
}
