/*
 * Forwards clicks to ThreadMessagesFragment.onThreadSecondClick, passing the held fragment
 * together with the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class ThreadMessagesSecondClickListener implements View.OnClickListener {
  public final ThreadMessagesFragment fragment;

  public ThreadMessagesSecondClickListener(final ThreadMessagesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    ThreadMessagesFragment.onThreadSecondClick(fragment, view);
  }
}
