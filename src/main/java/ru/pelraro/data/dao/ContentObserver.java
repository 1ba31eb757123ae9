package ru.pelraro.data.dao;

/**
 * Told when any content of the types it names changes.
 */
public interface ContentObserver {

    String[] getContentTypes();

    void onContentChanged();
}
