/*
 * Hilt entry point installed in the activity component; its inject method fills the dependencies
 * of a ReadThreadMailsActivity.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ReadThreadMailsActivity.class)
@GeneratedEntryPoint
public interface ReadThreadMailsActivity_GeneratedInjector {
    void inject(ReadThreadMailsActivity readThreadMailsActivity);
}
