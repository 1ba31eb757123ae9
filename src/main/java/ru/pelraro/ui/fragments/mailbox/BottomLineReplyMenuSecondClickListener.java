/*
 * Forwards each click to the static BottomLineReplyMenuFragment.onSecondaryButtonClick, passing
 * the fragment captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class BottomLineReplyMenuSecondClickListener implements View.OnClickListener {
  public final BottomLineReplyMenuFragment fragment;

  public BottomLineReplyMenuSecondClickListener(BottomLineReplyMenuFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View view) {
    BottomLineReplyMenuFragment.onSecondaryButtonClick(this.fragment, view);
  }
}
