/*
 * Holds an email address and display name for one mail participant, built either from a contact
 * object or by parsing an address string. parseFrom tokenizes the text, keeps only the first
 * address, and uses that address as the name when the token has no name.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class MailInfo {

    private final String email;
    private final String name;

    private MailInfo(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public static MailInfo fromMetaContact(@NonNull MetaContact metaContact) {
        return new MailInfo(metaContact.getEmail(), metaContact.getName());
    }

    public static MailInfo parseFrom(String from) {
        // Only the first token is used. For null, empty or unparseable input this is a token with
        // null fields, so both email and name end up null.
        Rfc822Token token = firstToken(from);
        return new MailInfo(token.getAddress(), nameOrAddress(token));
    }

    private static String nameOrAddress(Rfc822Token token) {
        String name = token.getName();
        return TextUtils.isEmpty(name) ? token.getAddress() : name;
    }

    private static Rfc822Token firstToken(String fromStr) {
        if (!TextUtils.isEmpty(fromStr)) {
            final Rfc822Token[] senders = Rfc822Tokenizer.tokenize(fromStr);
            if (senders.length > 0) {
                return senders[0];
            }
        }
        return new Rfc822Token(null, null, null);
    }

    public @Nullable
    String getEmail() {
        return email;
    }

    public @Nullable
    String getName() {
        return name;
    }
}
