/*
 * Hilt entry point in the activity component whose one method Hilt_DraftActivity calls, at most
 * once per instance, to inject a DraftActivity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = DraftActivity.class
)
@GeneratedEntryPoint
public interface DraftActivity_GeneratedInjector {
  void injectDraftActivity(DraftActivity draftActivity);
}
