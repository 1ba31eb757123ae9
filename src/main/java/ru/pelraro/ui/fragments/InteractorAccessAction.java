package ru.pelraro.ui.fragments;

import kotlin.jvm.functions.Function1;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityAction;

/**
 * Adapts a Kotlin function into an AccessibilityAction,
 * invoking it on the callback holder.
 */
public final class InteractorAccessAction implements AccessibilityAction {
    public final Function1 callback;

    public InteractorAccessAction(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void access(AccessCallBackHolder callBackHolder) {
        this.callback.invoke(callBackHolder);
    }
}
