package ru.pelraro.logic.usecase;

import ru.pelraro.logic.content.DataManager;

/**
 * Something a screen asks for that goes on delivering: load() hands the callback the results now
 * and again whenever what they are built from changes, until release().
 */
public interface UseCase<L> {

    void load(DataManager.Callback<L> callback);

    void release();
}
