/*
 * Hilt entry point in the activity component; Hilt_EditNewMailActivity casts its component to this
 * type and calls the single method to inject an EditNewMailActivity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = EditNewMailActivity.class
)
@GeneratedEntryPoint
public interface EditNewMailActivity_GeneratedInjector {
  void injectEditNewMailActivity(EditNewMailActivity editNewMailActivity);
}
