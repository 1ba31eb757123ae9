/*
 * Entry point installed in the fragment component, through which that component sets a
 * ConfirmationQuestionFragment's injected fields, its analytics among them, once cast to this
 * interface.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects ConfirmationQuestionFragment.
 */
@OriginatingElement(
    topLevelClass = ConfirmationQuestionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ConfirmationQuestionFragment_GeneratedInjector {
  void injectConfirmationQuestionFragment(ConfirmationQuestionFragment confirmationQuestionFragment);
}
