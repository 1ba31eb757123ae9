/*
 * Hilt-generated entry point, installed in the fragment component, through which an
 * EditNewMailFragment instance receives its injected members.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditNewMailFragment.class
)

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditNewMailFragment_GeneratedInjector {
  void injectEditNewMailFragment(EditNewMailFragment editNewMailFragment);
}
