/*
 * Holds access callbacks until the host activity is resumed, then retries them.
 */
package ru.pelraro.logic.content;

public class ActivityResumedAccessProcessor extends AccessProcessor<ActivityResumedAccessProcessor.Host> {
    private static final long serialVersionUID = 4283355213919622117L;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // The host null check runs first, so getHost is never called on a missing host.
        return super.isStateGoodEnoughForProblemResolve() && getHost().isActivityResumed();
    }

    public void onActivityNotResumed(AccessCallBack callback) {
        addAccessCallback(callback);
        // When the host is already resumed, the retry happens at once rather than waiting for
        // onActivityResumed.
        if (getHost().isActivityResumed()) {
            retryAccess();
        }
    }

    public void onActivityResumed() {
        retryAccess();
    }

    public interface Host {
        boolean isActivityResumed();
    }
}
