/*
 * Forwards each click to BottomLineReplyMenuFragment's static reply handler, passing the held
 * fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class BottomLineReplyClickListener implements View.OnClickListener {
  public final BottomLineReplyMenuFragment fragment;

  public BottomLineReplyClickListener(final BottomLineReplyMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    BottomLineReplyMenuFragment.onReplyClicked(fragment, view);
  }
}
