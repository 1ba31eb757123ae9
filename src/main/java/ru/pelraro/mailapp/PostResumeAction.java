/*
 * Access action that binds a post-resume event to a fragment and, when run, delegates to
 * SplashScreenActivity.PostResumeAccessEvent.runAccess with both.
 */
package ru.pelraro.mailapp;

import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.ui.AccessFragment;

public final class PostResumeAction implements ActionBuilder.AccessAction {
    public final SplashScreenActivity.PostResumeAccessEvent event;
    public final AccessFragment fragment;

    public PostResumeAction(SplashScreenActivity.PostResumeAccessEvent event, AccessFragment fragment) {
        super();
        this.event = event;
        this.fragment = fragment;
    }

    @Override
    public final void run() throws AccessibilityException {
        // Both stored fields are passed as given; any AccessibilityException propagates to the
        // caller of run.
        SplashScreenActivity.PostResumeAccessEvent.runAccess(this.event, this.fragment);
    }
}
