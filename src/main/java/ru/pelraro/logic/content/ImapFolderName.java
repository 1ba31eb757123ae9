/*
 * Pairs a folder name with a numeric folder id as an immutable value whose equality and hash cover
 * both fields.
 */
package ru.pelraro.logic.content;

public class ImapFolderName {
    private final String folderName;
    private final long folderId;

    public ImapFolderName(String folderName, long folderId) {
        this.folderName = folderName;
        this.folderId = folderId;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * The same as getFolderName.
     */
    public String getName() {
        return getFolderName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapFolderName that = (ImapFolderName) o;

        if (folderId != that.folderId) return false;
        return folderName != null ? folderName.equals(that.folderName) : that.folderName == null;
    }

    @Override
    public int hashCode() {
        int result = folderName != null ? folderName.hashCode() : 0;
        // Folds the 64-bit id into an int by XORing its high and low halves. For example, folderId
        // 1L<<32 gives (int)(0x100000001) = 1, the same contribution as id 1.
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        return result;
    }
}
