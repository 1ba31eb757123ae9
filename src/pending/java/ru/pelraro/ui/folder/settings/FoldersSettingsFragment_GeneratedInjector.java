package ru.pelraro.ui.folder.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface FoldersSettingsFragment_GeneratedInjector {
    void inject(FoldersSettingsFragment foldersSettingsFragment);
}
