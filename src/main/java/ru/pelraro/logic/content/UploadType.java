package ru.pelraro.logic.content;

/**
 * How an attachment goes out with a mail: inside the mail, or as a link to the cloud.
 */
public enum UploadType {
    DEFAULT,
    CLOUD
}
