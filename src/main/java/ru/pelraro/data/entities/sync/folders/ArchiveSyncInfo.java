/*
 * Maps one row of archive_sync_info through ORMLite: a pending move of a mail or a thread for one
 * login, from a source folder to a destination folder, with the time of the move. The six-argument
 * constructor sets every value except the id, and ORMLite fills the id on insert. The getters only
 * read, so a row cannot be changed after it is built.
 */
package ru.pelraro.data.entities.sync.folders;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pending archiving of a mail or a thread: its move from one folder to the archive folder, made
 * at the given local time (table created in From216To217).
 */
@DatabaseTable(tableName = ArchiveSyncInfo.TABLE_NAME)
public class ArchiveSyncInfo {

    public static final String TABLE_NAME = "archive_sync_info";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_MAIL_ID = "mail_id";
    public static final String COL_NAME_IS_THREAD = "is_thread";
    public static final String COL_NAME_FOLDER_FROM = "folder_from";
    public static final String COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id";
    public static final String COL_NAME_MOVE_TIME = "move_time";

    /**
     * ORMLite assigns this on insert, so getId returns 0 for a row that has not been saved.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String login;

    @DatabaseField(columnName = COL_NAME_MAIL_ID)
    private String mailId;

    /**
     * When true, mailId names a whole thread rather than a single mail.
     */
    @DatabaseField(columnName = COL_NAME_IS_THREAD)
    private boolean thread;

    /**
     * These are the folder the item leaves and the folder it goes to, both as folder ids.
     */
    @DatabaseField(columnName = COL_NAME_FOLDER_FROM)
    private long folderFrom;

    @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
    private long folderDestinationId;

    @DatabaseField(columnName = COL_NAME_MOVE_TIME)
    private long moveTime;

    /**
     * ORMLite uses this no-argument constructor to build rows it reads.
     */
    public ArchiveSyncInfo() {
    }

    /**
     * Builds an unsaved row, whose id stays 0 until it is inserted.
     */
    public ArchiveSyncInfo(String login, String mailId, boolean thread, long folderFrom, long folderDestinationId,
                           long moveTime) {
        this.login = login;
        this.mailId = mailId;
        this.thread = thread;
        this.folderFrom = folderFrom;
        this.folderDestinationId = folderDestinationId;
        this.moveTime = moveTime;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getMailId() {
        return mailId;
    }

    public boolean isThread() {
        return thread;
    }

    public long getFolderFrom() {
        return folderFrom;
    }

    public long getFolderDestinationId() {
        return folderDestinationId;
    }

    public long getMoveTime() {
        return moveTime;
    }
}
