/*
 * Declares the method the fragment component offers for injecting the popup. The Hilt base class
 * casts its component to this type and calls it once per fragment.
 */
package ru.pelraro.kaspersky;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects FeatureComingSoonPopup.
 */
@OriginatingElement(
    topLevelClass = FeatureComingSoonPopup.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FeatureComingSoonPopup_GeneratedInjector {
  void injectFeatureComingSoonPopup(FeatureComingSoonPopup featureComingSoonPopup);
}
