/*
 * Access check that throws DataManagerNotReadyException while the wrapped DataManager is not
 * initialized. The exception carries that manager, the same argument that
 * DataManagerAccessProcessor.onDataManagerNotReady takes.
 */
package ru.pelraro.logic.content;

public class DataManagerAccess implements Accessibility {

    private final DataManager dataManager;

    public DataManagerAccess(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void checkInitialized() throws DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerNotReadyException(dataManager);
        }
    }

    public static class DataManagerNotReadyException extends AccessibilityException {

        private final DataManager mDataManager;

        public DataManagerNotReadyException(DataManager dataManager) {
            mDataManager = dataManager;
        }

        public DataManager getDataManager() {
            return mDataManager;
        }

    }

}
