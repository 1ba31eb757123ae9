/*
 * Delegates touch events to SearchMailsFragment.onSearchViewTouch and returns its boolean
 * unchanged, so that handler decides whether the touch is consumed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.MotionEvent;
import android.view.View;

public final class SearchMailsTouchListener implements View.OnTouchListener {
  public final SearchMailsFragment fragment;

  public SearchMailsTouchListener(SearchMailsFragment fragment) {
    this.fragment = fragment;
  }

  public final boolean onTouch(View view, MotionEvent motionEvent) {
    return SearchMailsFragment.onSearchViewTouch(this.fragment, view, motionEvent);
  }
}
