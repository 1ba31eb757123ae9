/*
 * Holds the tokenized To, Cc and Bcc recipient lists of one message for EmailAddressesValidator.
 * The constructor keeps the given list references as they are, so later changes made through the
 * caller's lists show up in the getters.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.utils.rfc822.Rfc822Token;

public class EmailAddresses {
    @NotNull
    private final List<Rfc822Token> toTokens;
    @NotNull
    private final List<Rfc822Token> ccTokens;
    @NotNull
    private final List<Rfc822Token> bccTokens;

    public EmailAddresses(@NotNull List<Rfc822Token> toTokens,
                          @NotNull List<Rfc822Token> ccTokens,
                          @NotNull List<Rfc822Token> bccTokens) {
        this.toTokens = toTokens;
        this.ccTokens = ccTokens;
        this.bccTokens = bccTokens;
    }

    @NotNull
    public List<Rfc822Token> getBccTokens() {
        return bccTokens;
    }

    @NotNull
    public List<Rfc822Token> getCcTokens() {
        return ccTokens;
    }

    @NotNull
    public List<Rfc822Token> getToTokens() {
        return toTokens;
    }
}
