package ru.pelraro.logic.content;

/**
 * Which folders the account may act on (delete its mails, say): a child account under parental
 * control only in the folders meant for it to read.
 */
public interface FolderRules {

    boolean isAllowed(long folderId);
}
