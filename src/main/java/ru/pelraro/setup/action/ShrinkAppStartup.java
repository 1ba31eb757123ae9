package ru.pelraro.setup.action;

import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.setup.AppStartup;

/**
 * At every start, lets the shrink manager schedule the shrinking of the local mail cache when its
 * configuration asks for it.
 */
public class ShrinkAppStartup implements AppStartup {

    private final ShrinkManager shrinkManager;

    public ShrinkAppStartup(ShrinkManager shrinkManager) {
        this.shrinkManager = shrinkManager;
    }

    @Override
    public void onAppStartup() {
        shrinkManager.scheduleShrink();
    }
}
