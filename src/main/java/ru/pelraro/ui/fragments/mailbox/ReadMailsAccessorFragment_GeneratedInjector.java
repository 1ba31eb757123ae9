/*
 * Hilt entry point, installed in the fragment component, through which a ReadMailsAccessorFragment
 * instance gets its injected fields set.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ReadMailsAccessorFragment.class
)
public interface ReadMailsAccessorFragment_GeneratedInjector {
  void injectFragment(ReadMailsAccessorFragment fragment);
}
