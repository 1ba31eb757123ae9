/*
 * Lets the fragment component, where InstallIn places this interface, fill the injected fields of
 * MailCodeAuthFragment through one method that takes the fragment itself.
 */
package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects MailCodeAuthFragment.
 */
@OriginatingElement(
    topLevelClass = MailCodeAuthFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailCodeAuthFragment_GeneratedInjector {
  void injectMailCodeAuthFragment(MailCodeAuthFragment mailCodeAuthFragment);
}
