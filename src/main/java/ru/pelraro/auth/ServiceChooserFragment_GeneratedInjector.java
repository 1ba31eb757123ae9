/*
 * Interface installed in the fragment component. The generated Hilt_ServiceChooserFragment base
 * calls its single method to fill the fragment's @Inject fields.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects ServiceChooserFragment.
 */
@OriginatingElement(
    topLevelClass = ServiceChooserFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ServiceChooserFragment_GeneratedInjector {
  void injectServiceChooserFragment(ServiceChooserFragment serviceChooserFragment);
}
