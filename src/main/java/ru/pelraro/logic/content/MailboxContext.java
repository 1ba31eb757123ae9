package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.transport.Transport;

/**
 * The mailbox work is done in: the account's profile, its transport, the current folder and the
 * passwords entered for protected folders.
 */
public interface MailboxContext {

    MailboxProfile getProfile();

    Transport getTransport();

    /**
     * The transport, as the commands ask it for the commands to run.
     */
    default Transport getCommandFactory() {
        return getTransport();
    }

    long getFolderId();

    void setFolderId(long folderId);

    <P> boolean matchesFeature(MailFeature<P> mailFeature, P... values);

    /**
     * The same as matchesFeature.
     */
    default <P> boolean isFeatureEnabled(MailFeature<P> mailFeature, P... values) {
        return matchesFeature(mailFeature, values);
    }

    /**
     * The same as matchesFeature.
     */
    default <P> boolean isFeatureSupported(MailFeature<P> mailFeature, P... values) {
        return matchesFeature(mailFeature, values);
    }

    FolderLogin getFolderLogin(long folderId);

    void putFolderLogin(long folderId, String password);

    void clearFolderLogin(long folderId);

    void clearFolderLogins();

    boolean hasFolderLogins();

    /**
     * Drops what the context keeps for the profile's protected folders, when the profile's
     * credentials are in question again; the same as clearFolderLogins.
     */
    default void resetProfile() {
        clearFolderLogins();
    }
}
