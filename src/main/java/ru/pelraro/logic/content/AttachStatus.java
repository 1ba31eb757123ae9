package ru.pelraro.logic.content;

/**
 * How often an attachment was asked for and actually downloaded, kept in its database row.
 */
public interface AttachStatus {

    /**
     * Column that holds the row id of this kind of attachment.
     */
    String getIdColumn();

    int getTimesRequested();

    int getTimesDownloaded();
}
