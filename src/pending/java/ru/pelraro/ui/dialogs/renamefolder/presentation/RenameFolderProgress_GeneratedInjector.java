package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface RenameFolderProgress_GeneratedInjector {
    void inject(RenameFolderProgress renameFolderProgress);
}
