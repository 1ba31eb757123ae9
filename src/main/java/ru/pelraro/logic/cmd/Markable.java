package ru.pelraro.logic.cmd;

/**
 * An item whose read and flagged marks can be changed; the field names are the database columns
 * the marks are stored in.
 */
public interface Markable {

    String getReadMarkableFieldName();

    String getFlagMarkableFieldName();

    boolean isUnread();

    void setUnread(boolean unread);

    boolean isFlagged();

    void setFlagged(boolean flagged);
}
