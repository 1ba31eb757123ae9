/*
 * Hilt entry point installed in the activity component; inject supplies CommonReadActivity's
 * dependencies.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CommonReadActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface CommonReadActivity_GeneratedInjector {
  void inject(CommonReadActivity commonReadActivity);
}
