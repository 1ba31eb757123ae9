/*
 * Hilt entry point installed in the fragment component; Hilt_FoldersSettingsFragment casts the
 * generated component to this type and calls inject to fill the fragment's fields.
 */
package ru.pelraro.ui.folder.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = FoldersSettingsFragment.class)
@GeneratedEntryPoint
public interface FoldersSettingsFragment_GeneratedInjector {
    void inject(FoldersSettingsFragment foldersSettingsFragment);
}
