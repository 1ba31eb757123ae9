package ru.pelraro.logic.content;

/**
 * Kind of container a mail list entity is listed in.
 */
public enum MailEntityContainerType {
    FOLDER
}
