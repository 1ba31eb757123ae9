package ru.pelraro.ui.fragments.mailbox.pull;

/**
 * Hears the pulls of a mail list, so a pull can also start an action of the screen besides the
 * refresh of the list.
 */
public interface PullForActionDispatcher {

    /**
     * The user pulled the list down; the list refreshes in any case.
     */
    void onPullToRefresh();
}
