/*
 * Forwards clicks to ThreadMessagesFragment.onThreadClick, passing the held fragment together with
 * the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class ThreadMessagesClickListener implements View.OnClickListener {
  public final ThreadMessagesFragment fragment;

  public ThreadMessagesClickListener(final ThreadMessagesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    ThreadMessagesFragment.onThreadClick(fragment, view);
  }
}
