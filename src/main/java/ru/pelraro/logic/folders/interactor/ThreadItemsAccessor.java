/*
 * Use-case accessor that hands each accessibility action to the static
 * ThreadItemsInteractorImpl.handleAccessibilityAction, together with the interactor it holds, so
 * the handler acts on that instance.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.UseCaseAccessor;

public final class ThreadItemsAccessor implements UseCaseAccessor {
    public final ThreadItemsInteractorImpl interactor;

    public ThreadItemsAccessor(ThreadItemsInteractorImpl interactorImpl) {
        this.interactor = interactorImpl;
    }

    @Override
    public final void access(AccessibilityAction accessibilityAction) {
        ThreadItemsInteractorImpl.handleAccessibilityAction(this.interactor, accessibilityAction);
    }
}
