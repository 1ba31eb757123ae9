/*
 * Entry point installed in the Hilt fragment component; the Hilt base fragment casts the generated
 * component to this type and calls injectFragment on itself.
 */
package ru.pelraro.ui.auth.universal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = LeelooUniversalLoginScreenFragment.class)
@GeneratedEntryPoint
public interface LeelooUniversalLoginScreenFragment_GeneratedInjector {
    void injectFragment(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment);
}
