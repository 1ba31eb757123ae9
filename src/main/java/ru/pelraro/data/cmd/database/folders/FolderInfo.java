package ru.pelraro.data.cmd.database.folders;

/**
 * One folder of a folder-wide mark or move: its id, the time of its state (date or last
 * modification) and the id of the last message the server knew in it.
 */
public class FolderInfo {

    private final long folderId;
    private final long time;
    private final String serverLastMessageId;

    public FolderInfo(long folderId, long time, String serverLastMessageId) {
        this.folderId = folderId;
        this.time = time;
        this.serverLastMessageId = serverLastMessageId;
    }

    public long getFolderId() {
        return folderId;
    }

    public long getTime() {
        return time;
    }

    public String getServerLastMessageId() {
        return serverLastMessageId;
    }

    @Override
    public String toString() {
        return "FolderInfo{folderId=" + folderId + ", time=" + time
                + ", serverLastMessageId='" + serverLastMessageId + "'}";
    }
}
