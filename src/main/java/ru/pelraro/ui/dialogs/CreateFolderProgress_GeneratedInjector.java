/*
 * Hilt entry point, installed in the fragment component, through which CreateFolderProgress
 * receives its dependencies by calling inject.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
        topLevelClass = CreateFolderProgress.class
)
public  interface CreateFolderProgress_GeneratedInjector {
  void inject(CreateFolderProgress createFolderProgress);
}
