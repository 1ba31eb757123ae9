/*
 * Hilt installs this in the activity component; Hilt_AttachMoneyActivity casts that component to
 * this type to inject the activity.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects AttachMoneyActivity.
 */
@OriginatingElement(
    topLevelClass = AttachMoneyActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AttachMoneyActivity_GeneratedInjector {
  void injectAttachMoneyActivity(AttachMoneyActivity attachMoneyActivity);
}
