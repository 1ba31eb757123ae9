package ru.pelraro.ui.fragments.mailbox;

/**
 * Marks a screen that takes access events of its own and receives their results.
 */
public interface AccessEventReceiver {
}
