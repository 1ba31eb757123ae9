/*
 * Declares the entry point, installed in the fragment component, through which
 * RegistrationLibverifyFragment receives its injected members.
 */
package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegistrationLibverifyFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegistrationLibverifyFragment_GeneratedInjector {
  void injectFragment(RegistrationLibverifyFragment fragment);
}
