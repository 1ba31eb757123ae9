package ru.pelraro.serverapi;

/**
 * The folder a command works in; a command that finds the folder changed on the server sets it.
 */
public interface FolderState {

    void setFolderId(long folderId);

    long getFolderId();
}
