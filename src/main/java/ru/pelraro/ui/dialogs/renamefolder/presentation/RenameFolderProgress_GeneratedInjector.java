/*
 * Hilt entry point installed in the fragment component; Hilt_RenameFolderProgress casts the
 * generated component to this type and calls inject to fill the dialog's fields.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = RenameFolderProgress.class)
@GeneratedEntryPoint
public interface RenameFolderProgress_GeneratedInjector {
    void inject(RenameFolderProgress renameFolderProgress);
}
