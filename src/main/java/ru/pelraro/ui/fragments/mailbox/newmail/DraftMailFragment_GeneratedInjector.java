/*
 * Declares the entry point through which Hilt injects DraftMailFragment, installed in the fragment
 * component and tied to that class.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DraftMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DraftMailFragment_GeneratedInjector {
  void injectDraftMailFragment(DraftMailFragment draftMailFragment);
}
