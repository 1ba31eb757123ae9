/*
 * Hilt entry point installed in the fragment component; its one method injects the dependencies of
 * a MailViewFragment, the class named in OriginatingElement.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MailViewFragment.class
)
@GeneratedEntryPoint
public interface MailViewFragment_GeneratedInjector {
  void injectMailViewFragment(MailViewFragment mailViewFragment);
}
