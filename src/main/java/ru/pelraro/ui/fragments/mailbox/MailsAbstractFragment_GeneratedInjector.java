/*
 * Hilt entry point installed in the fragment component, through whose single method a
 * MailsAbstractFragment receives its injected dependencies.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MailsAbstractFragment.class
)
@GeneratedEntryPoint
public interface MailsAbstractFragment_GeneratedInjector {
  void injectMailsAbstractFragment(MailsAbstractFragment mailsAbstractFragment);
}
