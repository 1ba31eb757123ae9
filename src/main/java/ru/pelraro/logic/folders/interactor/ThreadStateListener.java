/*
 * Load-representation listener that passes each thread state change to the static
 * ThreadItemsInteractorImpl.handleThreadState, together with the interactor instance captured at
 * construction.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.ThreadState;

public final class ThreadStateListener implements LoadRepresentationUseCase.Listener {
    public final ThreadItemsInteractorImpl interactor;

    public ThreadStateListener(ThreadItemsInteractorImpl interactorImpl) {
        this.interactor = interactorImpl;
    }

    @Override
    public final void onThreadStateChanged(ThreadState threadState) {
        ThreadItemsInteractorImpl.handleThreadState(this.interactor, threadState);
    }
}
