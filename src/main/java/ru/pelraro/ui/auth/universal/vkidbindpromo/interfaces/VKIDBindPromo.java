package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces;

/**
 * The promo that offers binding the mailbox to VK ID.
 */
public interface VKIDBindPromo {

    /**
     * A screen that can show the promo through its {@link EmailBinder}.
     */
    interface EmailBinderHolder {

        EmailBinder getEmailBinder();
    }
}
