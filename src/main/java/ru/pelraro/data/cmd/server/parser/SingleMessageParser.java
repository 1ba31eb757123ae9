package ru.pelraro.data.cmd.server.parser;

import ru.pelraro.data.entities.MailMessage;

/**
 * Builds one MailMessage from a single source object (a push, ...), with the subject and snippet
 * put in the form the mail lists show: no null, the snippet cut to the snippet limit (0: none).
 */
public abstract class SingleMessageParser<T> {

    private final int snippetLimit;
    protected final boolean isColoredTagsOn;

    protected SingleMessageParser(int snippetLimit, boolean isColoredTagsOn) {
        this.snippetLimit = snippetLimit;
        this.isColoredTagsOn = isColoredTagsOn;
    }

    public abstract MailMessage toMailMessage(T source);

    protected String formatSubject(String subject) {
        return subject == null ? "" : subject.trim();
    }

    protected String formatSnippet(String snippet) {
        if (snippet == null) {
            return "";
        }
        return snippetLimit > 0 && snippet.length() > snippetLimit ? snippet.substring(0, snippetLimit) : snippet;
    }
}
