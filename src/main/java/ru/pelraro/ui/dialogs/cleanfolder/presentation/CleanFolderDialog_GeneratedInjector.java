/*
 * Hilt entry point installed in the fragment component; Hilt_CleanFolderDialog.inject casts the
 * generated component to this interface to inject a CleanFolderDialog.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = CleanFolderDialog.class
)
public interface CleanFolderDialog_GeneratedInjector {
  void injectCleanFolderDialog(CleanFolderDialog cleanFolderDialog);
}
