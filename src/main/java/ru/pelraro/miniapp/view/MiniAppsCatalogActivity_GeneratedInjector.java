package ru.pelraro.miniapp.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects MiniAppsCatalogActivity.
 */
@OriginatingElement(
    topLevelClass = MiniAppsCatalogActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MiniAppsCatalogActivity_GeneratedInjector {
  void injectMiniAppsCatalogActivity(MiniAppsCatalogActivity miniAppsCatalogActivity);
}
