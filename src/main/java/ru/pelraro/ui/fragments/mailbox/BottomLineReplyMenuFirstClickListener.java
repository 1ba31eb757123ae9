/*
 * Forwards each click to the static BottomLineReplyMenuFragment.onPrimaryButtonClick, passing the
 * fragment captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class BottomLineReplyMenuFirstClickListener implements View.OnClickListener {
  public final BottomLineReplyMenuFragment fragment;

  public BottomLineReplyMenuFirstClickListener(BottomLineReplyMenuFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View view) {
    BottomLineReplyMenuFragment.onPrimaryButtonClick(this.fragment, view);
  }
}
