/*
 * Hilt entry point installed in the activity component, declaring the method that injects a
 * WriteActivity's dependencies.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class
})
@OriginatingElement(
    topLevelClass = WriteActivity.class
)
@GeneratedEntryPoint
@SuppressWarnings("unchecked")
public interface WriteActivity_GeneratedInjector {
  void inject(WriteActivity writeActivity);
}
