/*
 * Action builder that forwards push filter state changes to CommonDataManager. markGroup forwards
 * only group filters whose id is zero or more and skips negative ids without any signal.
 * getAccessor returns a new default FilterAccessor on every call rather than loaded data.
 */
package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class PushFilterEditor extends ActionBuilderImpl<PushFilterEditor> {

    public PushFilterEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    public FilterAccessor getAccessor() {
        return new FilterAccessor();
    }

    public void mark(final PushFilter pushFilter, boolean state) {
        getDataManager().setPushFilterActive(pushFilter, state);
    }

    public void markGroup(final PushFilter groupPushFilter, boolean newState) {
        if (((Long) groupPushFilter.getId()) >= 0) {
            getDataManager().setPushFilterEnabled(groupPushFilter, newState);
        }
    }

}
