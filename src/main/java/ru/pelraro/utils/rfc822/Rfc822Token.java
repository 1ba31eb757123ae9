/*
 * Holds one address as three nullable strings and writes it back as list text. toString joins the
 * non-empty parts in the order name, comment, address, with a space after the name and after the
 * comment. The name is escaped and quoted only when it holds something other than ASCII letters,
 * digits and spaces, while the comment's parentheses and backslashes are always escaped; the
 * address is written as stored.
 */
package ru.pelraro.utils.rfc822;

import androidx.annotation.Nullable;

/**
 * One address of an RFC 822 address list: display name, address and comment.
 * Same behaviour as android.text.util.Rfc822Token.
 */
public class Rfc822Token {
    /**
     * Any of the three may be null; toString treats null and an empty string alike and leaves that
     * part out.
     */
    @Nullable
    private String mName, mAddress, mComment;

    public Rfc822Token(@Nullable String name, @Nullable String address, @Nullable String comment) {
        mName = name;
        mAddress = address;
        mComment = comment;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public String getAddress() {
        return mAddress;
    }

    @Nullable
    public String getComment() {
        return mComment;
    }

    public void setName(@Nullable String name) {
        mName = name;
    }

    public void setComment(@Nullable String comment) {
        mComment = comment;
    }

    /**
     * Returns the name (with quoting added if needed), the comment (in parentheses),
     * and the address (in angle brackets), as a valid RFC 822 address.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: name "Ann", comment "work", address "a@b" gives "Ann (work) <a@b>"; with only
        // the name set the result is "Ann " with a trailing space.
        if (mName != null && mName.length() != 0) {
            sb.append(quoteNameIfNecessary(mName));
            sb.append(' ');
        }
        if (mComment != null && mComment.length() != 0) {
            sb.append('(');
            sb.append(quoteComment(mComment));
            sb.append(") ");
        }
        if (mAddress != null && mAddress.length() != 0) {
            sb.append('<');
            sb.append(mAddress);
            sb.append('>');
        }
        return sb.toString();
    }

    private static String quoteNameIfNecessary(String name) {
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char c = name.charAt(i);
            // The scan stops at the first character outside A-Z, a-z, 0-9 and space, so "Ann Lee"
            // comes back unchanged while "O'Neil" comes back as "O'Neil" inside double quotes.
            if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c == ' ') || (c >= '0' && c <= '9'))) {
                StringBuilder sb = new StringBuilder();
                sb.append('"');
                for (int j = 0; j < len; j++) {
                    char d = name.charAt(j);
                    // Inside the quotes only backslash and double quote need escaping: a"b is
                    // written as "a\"b".
                    if (d == '\\' || d == '"') {
                        sb.append('\\');
                    }
                    sb.append(d);
                }
                sb.append('"');
                return sb.toString();
            }
        }
        return name;
    }

    private static String quoteComment(String comment) {
        int len = comment.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char c = comment.charAt(i);
            // No scan decides here: every parenthesis and backslash is escaped, so "a(b)" becomes
            // "a\(b\)".
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
