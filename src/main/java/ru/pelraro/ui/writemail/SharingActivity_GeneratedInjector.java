/*
 * Hilt entry point installed in the activity component, declaring the method that injects a
 * SharingActivity's dependencies.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class
})
@OriginatingElement(
    topLevelClass = SharingActivity.class
)
@GeneratedEntryPoint
@SuppressWarnings("unchecked")
public interface SharingActivity_GeneratedInjector {
  void inject(SharingActivity sharingActivity);
}
