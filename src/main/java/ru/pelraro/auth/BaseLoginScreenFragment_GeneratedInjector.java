/*
 * Hilt entry point in the fragment component that declares member injection for
 * BaseLoginScreenFragment, which fills its @Inject analytics field.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseLoginScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseLoginScreenFragment_GeneratedInjector {
  void injectFragment(BaseLoginScreenFragment baseLoginScreenFragment);
}
