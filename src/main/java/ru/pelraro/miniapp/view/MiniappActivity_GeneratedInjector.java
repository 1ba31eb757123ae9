package ru.pelraro.miniapp.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects MiniappActivity.
 */
@OriginatingElement(
    topLevelClass = MiniappActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MiniappActivity_GeneratedInjector {
  void injectMiniappActivity(MiniappActivity miniappActivity);
}
