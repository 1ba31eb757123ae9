package ru.pelraro.logic.cmd;

/**
 * A sending command that uploads the mail's attachments: it tells how many bytes they make, the
 * whole the upload progress is counted against.
 */
public interface AttachmentManagementCommand {

    long getTotalSize();
}
