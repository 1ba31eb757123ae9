package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects TwoPanelActivity.
 */
@OriginatingElement(
    topLevelClass = TwoPanelActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TwoPanelActivity_GeneratedInjector {
  void injectTwoPanelActivity(TwoPanelActivity twoPanelActivity);
}
