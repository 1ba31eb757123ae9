/*
 * Hilt entry point installed in the activity component. Its single method takes a
 * ThemePickerActivity and fills the activity's injected members from that component.
 */
package ru.pelraro.ui.theme;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ThemePickerActivity.class)
@GeneratedEntryPoint
public interface ThemePickerActivity_GeneratedInjector {
    void inject(ThemePickerActivity themePickerActivity);
}
