package ru.pelraro.data.dao;

/**
 * Told when any content of the given types changes, is cleaned up or invalidated.
 */
public interface ContentObserver {

    String[] getContentTypes();

    void onContentChanged();
}
