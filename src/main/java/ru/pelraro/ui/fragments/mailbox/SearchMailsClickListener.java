/*
 * Routes view clicks to SearchMailsFragment.onFilterButtonClick, passing the stored fragment and
 * the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class SearchMailsClickListener implements View.OnClickListener {
  public final SearchMailsFragment fragment;

  public SearchMailsClickListener(SearchMailsFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View view) {
    SearchMailsFragment.onFilterButtonClick(this.fragment, view);
  }
}
