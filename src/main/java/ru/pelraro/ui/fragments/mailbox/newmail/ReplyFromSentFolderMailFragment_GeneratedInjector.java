/*
 * Hilt entry point in the fragment component through which ReplyFromSentFolderMailFragment gets
 * its injected dependencies.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReplyFromSentFolderMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ReplyFromSentFolderMailFragment_GeneratedInjector {
  void inject(ReplyFromSentFolderMailFragment replyFromSentFolderMailFragment);
}
