/*
 * Hilt entry point installed in the activity component; its inject method lets that component fill
 * BaseMailActivity's @Inject fields.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BaseMailActivity.class
)
@GeneratedEntryPoint
public interface BaseMailActivity_GeneratedInjector {
  void inject(BaseMailActivity BaseMailActivity);
}
