/*
 * Hilt entry point, installed in the fragment component, through which an AccountsDrawer instance
 * receives its injected fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AccountsDrawer.class
)
public interface AccountsDrawer_GeneratedInjector {
  void inject(AccountsDrawer accountsDrawer);
}
