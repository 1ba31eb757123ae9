/*
 * Forwards clicks to ThreadMessagesFragment.onThreadThirdClick, passing the held fragment together
 * with the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class ThreadMessagesThirdClickListener implements View.OnClickListener {
  public final ThreadMessagesFragment fragment;

  public ThreadMessagesThirdClickListener(final ThreadMessagesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    ThreadMessagesFragment.onThreadThirdClick(fragment, view);
  }
}
