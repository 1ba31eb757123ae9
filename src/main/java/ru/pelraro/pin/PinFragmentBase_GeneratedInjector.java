package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects PinFragmentBase.
 */
@OriginatingElement(
    topLevelClass = PinFragmentBase.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PinFragmentBase_GeneratedInjector {
  void injectPinFragmentBase(PinFragmentBase pinFragmentBase);
}
