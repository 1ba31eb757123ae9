package ru.pelraro.logic.content;

/**
 * Acts on whole threads of the current mailbox.
 */
public interface ThreadManager {

    Editor<? extends Editor<?>> edit(String[] threadIds);
}
