package ru.pelraro.logic.content.impl;

/**
 * Loader of a thread's messages for the data manager that owns it. The data manager only creates
 * it: nothing in the tree asks it to load, so it holds its owner and has no other member.
 */
final class ThreadMessagesLoader {

    private final DefaultDataManagerImpl dataManager;

    ThreadMessagesLoader(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
