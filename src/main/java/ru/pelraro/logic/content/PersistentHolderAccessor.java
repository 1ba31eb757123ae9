/*
 * Gives every use case the one callback holder passed in at construction, and the base accessor
 * receives that holder's error listener.
 */
package ru.pelraro.logic.content;

public class PersistentHolderAccessor extends SimpleAccessor implements UseCaseAccessor {

    private final AccessCallBackHolder holder;

    public PersistentHolderAccessor(AccessCallBackHolder holder, DataManager dataManager) {
        super(holder.getErrorListener(), dataManager);
        this.holder = holder;
    }

    @Override
    public AccessCallBackHolder createHolder(AccessCallBack callBack) {
        return holder;
    }
}
