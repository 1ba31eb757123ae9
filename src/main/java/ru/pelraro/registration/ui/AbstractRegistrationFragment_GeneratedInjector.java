/*
 * Entry point installed in the fragment component: Hilt_AbstractRegistrationFragment.inject casts
 * the component to this interface and calls its one method, guarded by the injected flag so the
 * fragment is filled once.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects AbstractRegistrationFragment.
 */
@OriginatingElement(
    topLevelClass = AbstractRegistrationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbstractRegistrationFragment_GeneratedInjector {
  void injectAbstractRegistrationFragment(AbstractRegistrationFragment abstractRegistrationFragment);
}
