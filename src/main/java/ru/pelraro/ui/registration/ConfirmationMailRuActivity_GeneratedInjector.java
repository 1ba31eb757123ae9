package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in the activity component; the Hilt base class casts the generated component to
 * this interface to inject the activity's fields.
 */
@OriginatingElement(topLevelClass = ConfirmationMailRuActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface ConfirmationMailRuActivity_GeneratedInjector {
  /**
   * Injects the dependencies into the give {@code ConfirmationMailRuActivity}.
   *
   * <p><b>WARNING:</b> Do not call this injection method directly in the implementation of
   * superclasses. Doing so will cause fields to be injected twice.</p>
   */
  void injectConfirmationMailRuActivity(ConfirmationMailRuActivity activity);
}
