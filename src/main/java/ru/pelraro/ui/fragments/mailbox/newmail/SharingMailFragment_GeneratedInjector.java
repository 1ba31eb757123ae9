/*
 * Hilt entry point in the fragment component through which SharingMailFragment gets its injected
 * dependencies.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SharingMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SharingMailFragment_GeneratedInjector {
  void inject(SharingMailFragment sharingMailFragment);
}
