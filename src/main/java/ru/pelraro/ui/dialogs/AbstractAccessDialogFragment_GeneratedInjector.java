/*
 * Hilt entry point installed in FragmentComponent, through which AbstractAccessDialogFragment gets
 * its @Inject fields filled.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractAccessDialogFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface AbstractAccessDialogFragment_GeneratedInjector {
  /**
   * Called by the fragment's Hilt base class during attach.
   */
  void inject(AbstractAccessDialogFragment abstractAccessDialogFragment);
}
