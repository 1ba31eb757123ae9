/*
 * Lets Hilt's fragment component reach LoginSuggestFragment: the component implements this
 * interface, and calling its one method fills the analytics field.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects LoginSuggestFragment.
 */
@OriginatingElement(
    topLevelClass = LoginSuggestFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoginSuggestFragment_GeneratedInjector {
  /**
   * Takes an instance of a concrete subclass, as LoginSuggestFragment is abstract.
   */
  void injectLoginSuggestFragment(LoginSuggestFragment loginSuggestFragment);
}
