/*
 * Hilt entry point in the activity component through which Hilt_ReplyActivity injects a
 * ReplyActivity the first time inject runs.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReplyActivity.class
)
@GeneratedEntryPoint
public interface ReplyActivity_GeneratedInjector {
  void injectReplyActivity(ReplyActivity replyActivity);
}
