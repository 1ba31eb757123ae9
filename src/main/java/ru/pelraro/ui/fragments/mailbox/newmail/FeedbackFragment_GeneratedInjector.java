/*
 * Hilt entry point installed in FragmentComponent, through which that component injects
 * FeedbackFragment's dependencies into an instance.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FeedbackFragment.class
)
@GeneratedEntryPoint
public interface FeedbackFragment_GeneratedInjector {
  void injectFeedbackFragment(FeedbackFragment feedbackFragment);
}
