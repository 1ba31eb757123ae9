/*
 * Decorates another SimpleAccessor: holders are built here, but running the action and mapping its
 * exceptions are delegated to the wrapped accessor's performAccess, which uses the wrapped
 * accessor's DataManager.
 */
package ru.pelraro.logic.content;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SimpleAccessorWrapper")
public class SimpleAccessorWrapper extends SimpleAccessor {
    private static final Log log = Log.getLog(SimpleAccessorWrapper.class);

    private final SimpleAccessor wrapped;

    public SimpleAccessorWrapper(SimpleAccessor mWrapped) {
        super(mWrapped.getErrorListener(), mWrapped.getDataManager());
        wrapped = mWrapped;
    }

    @Override
    public AccessCallBackHolder createHolder(AccessCallBack callback) {
        AccessCallBackHolder holder;
        // A callback that is itself an AccessibilityErrorDelegate becomes its own error delegate.
        // Any other non-null callback is logged and falls back to the wrapped accessor's delegate,
        // which the constructor copied in. A null callback also uses that delegate, without
        // logging.
        if (callback instanceof AccessibilityErrorDelegate) {
            holder = new AccessCallBackHolder((AccessibilityErrorDelegate) callback, callback);
        } else {
            if (callback != null) {
                log.e("Access callback " + callback +
                        " should be extend one of the descents of BaseAccessEvent class. Fix it as soon as possible.");
            }
            holder = super.createHolder(callback);
        }
        return holder;
    }

    @Override
    void performAccess(AccessCallBackHolder callBackHolder, AccessibilityAction action) {
        wrapped.performAccess(callBackHolder, action);
    }

}
