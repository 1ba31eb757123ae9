/*
 * Declares the single method through which the fragment component, where InstallIn places this
 * interface, fills the injected fields of a NativeGoogleSignInFragment it is given.
 */
package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects NativeGoogleSignInFragment.
 */
@OriginatingElement(
    topLevelClass = NativeGoogleSignInFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NativeGoogleSignInFragment_GeneratedInjector {
  void injectNativeGoogleSignInFragment(NativeGoogleSignInFragment nativeGoogleSignInFragment);
}
