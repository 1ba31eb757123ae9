/*
 * Declares the Hilt entry point, installed in the fragment component, that injects
 * ForwardMailFragment.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ForwardMailFragment.class
)
public interface ForwardMailFragment_GeneratedInjector {
  /**
   * Receives the fragment instance and fills in its injected members.
   */
  void inject(ForwardMailFragment forwardMailFragment);
}
