package ru.pelraro.logic.content.impl;

import androidx.annotation.Nullable;

/**
 * Tells which account the data manager works for now, so that work done for it can be scoped to
 * that account and skipped while there is none.
 */
public class DataManagerChecker {

    private final CommonDataManager dataManager;

    public DataManagerChecker(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Nullable
    public String getCurrentLogin() {
        return dataManager.getCurrentProfileLogin();
    }

    public long getCurrentFolderId() {
        return dataManager.getCurrentFolderId();
    }
}
