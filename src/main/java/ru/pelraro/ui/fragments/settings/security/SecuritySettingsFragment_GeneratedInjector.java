/*
 * Hilt_SecuritySettingsFragment casts the fragment component to this entry point and calls
 * injectFragment to fill the fragment's injected fields.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SecuritySettingsFragment.class)
@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
public interface SecuritySettingsFragment_GeneratedInjector {
    void injectFragment(SecuritySettingsFragment fragment);
}
