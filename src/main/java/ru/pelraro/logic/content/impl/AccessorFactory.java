/*
 * Builds use-case accessors that pair the caller's callback holder with the single DataManager
 * given at construction, so every accessor it creates shares that manager.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.UseCaseAccessor;

public class AccessorFactory {

    private final DataManager dataManager;

    public AccessorFactory(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public UseCaseAccessor createAccessor(AccessCallBackHolder accessCallBackHolder) {
        return new PersistentHolderAccessor(accessCallBackHolder, dataManager);
    }
}
