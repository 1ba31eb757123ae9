/*
 * Retries a failed access once the host's DataManager is ready. onDataManagerNotReady queues the
 * callback and then either retries at once or posts this object to the manager's handler, whose
 * run does the retry.
 */
package ru.pelraro.logic.content;

public class DataManagerAccessProcessor
        extends AccessProcessor<DataManagerAccessProcessor.Host>
        implements Runnable {

    private static final long serialVersionUID = -284481461774767955L;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // Problem resolution also requires the host's manager to be initialized.
        return super.isStateGoodEnoughForProblemResolve() && getHost().getDataManager().isInitialized();
    }

    public void onDataManagerNotReady(AccessCallBack callback, DataManager dataManager) {
        addAccessCallback(callback);
        // The manager may have become initialized since the failure, in which case the retry
        // happens at once instead of through the handler.
        if (!dataManager.isInitialized()) {
            dataManager.postToHandler(this);
        } else {
            retryAccess();
        }
    }

    @Override
    public void run() {
        retryAccess();
    }

    public interface Host {
        DataManager getDataManager();
    }
}
