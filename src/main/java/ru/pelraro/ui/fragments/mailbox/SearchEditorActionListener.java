/*
 * Handles search field editor actions by passing the fragment, the search field captured at
 * construction and the event details to SearchMailsFragment.onEditorAction.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final SearchMailsFragment fragment;

  public final AutoCompleteTextView searchText;

  public SearchEditorActionListener(final SearchMailsFragment fragment,
                                    final AutoCompleteTextView searchText) {
    this.fragment = fragment;
    this.searchText = searchText;
  }

  @Override
  public final boolean onEditorAction(final TextView view,
                                      final int actionId,
                                      final KeyEvent event) {
    // Its boolean result goes straight back to Android, where true marks the editor action as
    // consumed.
    return SearchMailsFragment.onEditorAction(fragment, searchText, view, actionId, event);
  }
}
