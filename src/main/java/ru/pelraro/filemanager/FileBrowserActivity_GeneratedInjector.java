/*
 * Declares the one method the activity component offers for filling the injected fields of a
 * FileBrowserActivity; Hilt_FileBrowserActivity casts its component to this interface and calls
 * it.
 */
package ru.pelraro.filemanager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects FileBrowserActivity.
 */
@OriginatingElement(
    topLevelClass = FileBrowserActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FileBrowserActivity_GeneratedInjector {
  void injectFileBrowserActivity(FileBrowserActivity fileBrowserActivity);
}
