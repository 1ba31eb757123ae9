package ru.pelraro.ui.fragments.settings;

import org.apache.commons.collections4.Closure;

/**
 * Sets one enabled flag on every section adapter it runs on.
 */
class FoldersPushFilterActivity$2 implements Closure<PushFilterSingleAdapter> {

    boolean enabled;

    @Override
    public void execute(PushFilterSingleAdapter section) {
        section.setItemsEnabled(this.enabled);
    }
}
