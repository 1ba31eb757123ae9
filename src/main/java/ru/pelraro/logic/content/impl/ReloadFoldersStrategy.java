/*
 * Decides whether a folder list must be reloaded. The answer is yes for an empty list, yes for a
 * list that SurelyFoldersChecker rejects, and yes on every 20th call since the last yes.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.server.SurelyFoldersChecker;
import ru.pelraro.data.entities.MailBoxFolder;

class ReloadFoldersStrategy {
    private int reloadCount;

    private boolean areFoldersSure(List<MailBoxFolder> list, boolean isChildAccount) {
        return new SurelyFoldersChecker(list, isChildAccount).isValid();
    }

    private boolean isLimitReached() {
        return this.reloadCount >= 20;
    }

    private void reset() {
        this.reloadCount = 0;
    }

    public boolean shouldReload(final List<MailBoxFolder> list, boolean isChildAccount) {
        boolean result = list.size() == 0
                || !areFoldersSure(list, isChildAccount)
                || isLimitReached();
        if (result) {
            reset();
        }
        // The count is incremented even after a reset, so a yes leaves it at 1. With valid lists,
        // the next 19 calls return false and the 20th returns true.
        this.reloadCount++;
        return result;

    }
}
