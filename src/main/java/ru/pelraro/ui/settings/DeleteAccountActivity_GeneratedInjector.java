/*
 * Hilt entry point installed in the activity component; Hilt_DeleteAccountActivity casts the
 * component to it to inject DeleteAccountActivity's members.
 */
package ru.pelraro.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeleteAccountActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeleteAccountActivity_GeneratedInjector {
  void inject(DeleteAccountActivity deleteAccountActivity);
}
