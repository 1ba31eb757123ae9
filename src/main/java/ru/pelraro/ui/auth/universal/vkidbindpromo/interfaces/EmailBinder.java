package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces;

/**
 * Offers the user to bind the mailbox's email to VK ID, on the screen that owns it.
 */
public interface EmailBinder {
}
