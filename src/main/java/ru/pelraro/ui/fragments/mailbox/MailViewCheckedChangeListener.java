/*
 * Forwards each checked-state change of a compound button to
 * MailViewFragment.onMailCheckedChanged, passing the fragment, the button and its new checked
 * value.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.widget.CompoundButton;

public final class MailViewCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final MailViewFragment fragment;

  public MailViewCheckedChangeListener(final MailViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton view,
                                     final boolean isChecked) {
    MailViewFragment.onMailCheckedChanged(fragment, view, isChecked);
  }
}
