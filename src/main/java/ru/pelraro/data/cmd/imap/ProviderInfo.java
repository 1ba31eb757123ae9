package ru.pelraro.data.cmd.imap;

import java.util.List;

/**
 * The IMAP and SMTP servers of a mail provider and how its folders are named there.
 */
public interface ProviderInfo {

    List<Endpoint> getImapEndpoints();

    List<Endpoint> getSmtpEndpoints();

    /**
     * The id of the folder with this IMAP name.
     */
    long getFolderId(String folderName);

    boolean isForceLogout();

    boolean isForTesting();

    boolean isSoftSwitch();
}
