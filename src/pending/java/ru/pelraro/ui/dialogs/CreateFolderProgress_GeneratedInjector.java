package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@GeneratedEntryPoint
@OriginatingElement(
        topLevelClass = CreateFolderProgress.class
)
public  interface CreateFolderProgress_GeneratedInjector {
  void inject(CreateFolderProgress createFolderProgress);
}
