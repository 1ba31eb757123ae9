/*
 * Hilt entry point installed in the fragment component; a component exposing it can fill an
 * AbstractDialogAccessFragment's injected fields through inject.
 */
package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractDialogAccessFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface AbstractDialogAccessFragment_GeneratedInjector {
    void inject(AbstractDialogAccessFragment abstractDialogAccessFragment);
}
