package ru.pelraro.logic.content;

/**
 * Acts on single messages of the current mailbox.
 */
public interface MailManager {

    Editor<? extends Editor<?>> edit(String[] mailIds);
}
