/*
 * Hilt installs this entry point in the fragment component. Hilt_FoldersDrawer casts its component
 * to this interface and calls injectFoldersDrawer to fill the drawer's injected members.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FoldersDrawer.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface FoldersDrawer_GeneratedInjector {
  void injectFoldersDrawer(FoldersDrawer foldersDrawer);
}
