/*
 * Turns a permission denial into either a request through the host or an immediate retry, then
 * retries or cancels once the result arrives. mWaitingPermission keeps one request in flight, and
 * later denials only add their callbacks.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class PermissionAccessProcessor extends AccessProcessor<PermissionAccessProcessor.Host> {

    private static final long serialVersionUID = -8199946011891590240L;

    /**
     * Set when the host is asked for permissions and cleared in onPermissionGrantedResult.
     */
    private boolean mWaitingPermission;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isHostActive();
    }

    public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
        addAccessCallback(callback);
        // A denial that arrives while a request is pending only queues its callback, so it is
        // handled along with that request's result.
        if (mWaitingPermission) {
            return;
        }
        if (isStateGoodEnoughForProblemResolve()) {
            mWaitingPermission = true;
            getHost().requestPermissions(permissions);
        } else {
            // When the host cannot resolve the problem, no permission request is made and access
            // is retried at once.
            retryAccess();
        }
    }

    public void onPermissionGrantedResult(boolean granted) {
        mWaitingPermission = false;
        if (granted) {
            retryAccess();
        } else {
            cancelAccess();
        }
    }

    public interface Host {

        boolean isHostActive();

        void requestPermissions(List<Permission> permissions);
    }
}
