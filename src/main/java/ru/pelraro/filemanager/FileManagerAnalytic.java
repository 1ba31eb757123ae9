package ru.pelraro.filemanager;

/**
 * Events of the file browser.
 */
public interface FileManagerAnalytic {

    void onBrowserOpened();

    /**
     * The user chose files in the browser and returned them to the caller.
     */
    void onFilesSelected(int count);
}
