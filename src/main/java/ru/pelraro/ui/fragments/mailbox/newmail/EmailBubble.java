/*
 * Value object pairing an email address with a display nick; the one-argument constructor uses the
 * address as the nick.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

public final class EmailBubble {
    public EmailBubble(String email, String nick) {
        this.email = email;
        this.nick = nick;
    }

    public EmailBubble(String email) {
        this(email, email);
    }

    public String getEmail() {
        return email;
    }

    final String email;
    final String nick;
}
