/*
 * Supplies settings by asking MailViewFragment.getGoogleSettings for the held fragment on every
 * getSettings call, returning its raw-typed list directly.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;

public final class MailViewGoogleSettingsProvider implements GoogleSettingsProvider {
  public final MailViewFragment fragment;

  public MailViewGoogleSettingsProvider(final MailViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final List getSettings() {
    return MailViewFragment.getGoogleSettings(fragment);
  }
}
