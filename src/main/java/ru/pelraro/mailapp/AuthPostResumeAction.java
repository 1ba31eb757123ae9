/*
 * Access action that, when run, delegates to
 * SplashScreenActivity.AuthPostResumeAccessEvent.runAuthAccess for the stored fragment.
 */
package ru.pelraro.mailapp;

import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.ui.AccessFragment;

public final class AuthPostResumeAction implements ActionBuilder.AccessAction {
    public final AccessFragment fragment;

    public AuthPostResumeAction(AccessFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() throws AccessibilityException {
        // Any AccessibilityException from the delegate passes straight to the caller.
        SplashScreenActivity.AuthPostResumeAccessEvent.runAuthAccess(this.fragment);
    }
}
