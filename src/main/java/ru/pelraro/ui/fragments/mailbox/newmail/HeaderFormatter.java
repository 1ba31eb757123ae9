package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

// There are a bunch of strings which will be displayed in composer.
// They originate from different parts of the app, e.g. from "Forward" screen.
// Depending on destination platform, these strings may contain different special
// characters that need to be escaped, highlighted (e.g. with bold font), etc.
// Android html supports various html tags, link highlighting, escaping, etc.
// Edit text support no formatting at all.
// This enum collects information about specific formatting rules of different string types and text views in one place.
public enum HeaderFormatter {

    EDIT_TEXT {
        @Override
        public String formatSubject(@NonNull String subj) {
            return subj;
        }

        @Override
        public String formatAddress(@NonNull String addr) {
            return addr;
        }

        @Override
        public String newLineSequence() {
            return "\n";
        }
    },

    HTML_VIEW {
        // A token with no address gives an empty string, so the name may be followed by nothing
        // but a trailing space.
        private String toLink(@NonNull Rfc822Token token) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                String address = escape(token.getAddress());
                return "<a href=\"mailto:" + address + "\">" + address + "</a>";
            }
            return "";
        }

        private Rfc822Token[] tokenize(@NonNull String addr) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addr);
            if (tokens.length > 0) {
                return tokens;
            }
            // Returns null rather than an empty array, so formatAddress can fall back to escaping
            // the raw string.
            return null;
        }

        private String formatToken(@NonNull Rfc822Token token) {
            if (!TextUtils.isEmpty(token.getName()) && !TextUtils.equals(token.getName(), token.getAddress())) {
                return escape(token.getName()) + " " + toLink(token);
            } else {
                return toLink(token);
            }
        }

        private String formatTokens(@NonNull Rfc822Token[] tokens) {
            List<String> formattedTokens = new ArrayList<>();
            for (Rfc822Token token : tokens) {
                formattedTokens.add(formatToken(token));
            }

            // Several addresses are joined as comma-separated links, e.g. "Ann <a
            // href=...>a@x</a>, <a href=...>b@y</a>".
            return TextUtils.join(", ", formattedTokens);
        }

        @Override
        public String formatSubject(@NonNull String subj) {
            return escape(subj);
        }

        @Override
        public String formatAddress(@NonNull String addr) {
            Rfc822Token[] tokens = tokenize(addr);
            if (tokens == null) {
                return escape(addr);
            } else {
                return formatTokens(tokens);
            }
        }

        @Override
        public String newLineSequence() {
            return "<br/>";
        }
    };

    private static String escape(String s) {
        // Every name, address and subject passes through here before it is placed into markup.
        return TextUtils.htmlEncode(s);
    }

    public abstract String formatSubject(@NonNull String subj);

    public abstract String formatAddress(@NonNull String addr);

    public abstract String newLineSequence();
}
