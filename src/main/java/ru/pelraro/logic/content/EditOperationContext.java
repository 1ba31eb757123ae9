package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Where an edit of mails runs: the folders the mails are in, whether newsletters are among them,
 * and whether it comes from search results.
 */
public interface EditOperationContext extends Serializable {

    long[] getFolders();

    boolean hasNewsletters();

    boolean isSearchContext();
}
