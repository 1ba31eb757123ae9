/*
 * Hilt entry point installed in the fragment component; casting that component to this interface
 * exposes inject, which fills the dialog's injected fields.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CategoriesAndLabelsDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CategoriesAndLabelsDialog_GeneratedInjector {
  void inject(CategoriesAndLabelsDialog categoriesAndLabelsDialog);
}
