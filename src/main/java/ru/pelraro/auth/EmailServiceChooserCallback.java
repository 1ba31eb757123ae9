/*
 * Called with the mail service the user chose and its index.
 */
package ru.pelraro.auth;

public interface EmailServiceChooserCallback {
    void onServiceChosen(EmailServiceResources.MailServiceResources service, int index);
}
