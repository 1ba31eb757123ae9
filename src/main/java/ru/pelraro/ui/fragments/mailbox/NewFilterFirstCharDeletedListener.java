/*
 * Turns the CompoundLetterView first-character-deleted event into a call to the static
 * NewFilterFragment.onCancelClicked, passing the fragment given at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

public final class NewFilterFirstCharDeletedListener implements CompoundLetterView.FirstCharDeletedListener {
  public final NewFilterFragment fragment;

  public NewFilterFirstCharDeletedListener(NewFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFirstCharDeleted() {
    NewFilterFragment.onCancelClicked(this.fragment);
  }
}
