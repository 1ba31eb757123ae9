/*
 * Wraps a Kotlin Function0 as a Runnable; running it hands the stored function to the static
 * BottomDrawerFragment.runAction.
 */
package ru.pelraro.ui.bottomsheet;

import kotlin.jvm.functions.Function0;

public final class BottomDrawerRunnable implements Runnable {
    public final Function0 function;

    public BottomDrawerRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        BottomDrawerFragment.runAction(this.function);
    }
}
