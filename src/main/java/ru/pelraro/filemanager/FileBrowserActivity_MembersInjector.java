/*
 * Fills the fileManagerAnalytic field of a FileBrowserActivity. injectMembers asks the provider
 * for a FileManagerAnalytic on each call and passes it to the static setter, which writes the
 * field directly.
 */
package ru.pelraro.filemanager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class FileBrowserActivity_MembersInjector implements MembersInjector<FileBrowserActivity> {
  private final Provider<FileManagerAnalytic> fileManagerAnalyticProvider;

  public FileBrowserActivity_MembersInjector(Provider<FileManagerAnalytic> fileManagerAnalyticProvider) {
    this.fileManagerAnalyticProvider = fileManagerAnalyticProvider;
  }

  @Override
  public void injectMembers(FileBrowserActivity instance) {
    // Whether this is a new or a shared instance depends on the provider, not on this class.
    injectFileManagerAnalytic(instance, fileManagerAnalyticProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.filemanager.FileBrowserActivity.fileManagerAnalytic")
  public static void injectFileManagerAnalytic(FileBrowserActivity instance, FileManagerAnalytic fileManagerAnalytic) {
    instance.fileManagerAnalytic = fileManagerAnalytic;
  }
}
