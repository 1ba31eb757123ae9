/*
 * Forwards an icon click from a compound letter view to NewFilterFragment.onMoveToFolderConfirmed;
 * no view is passed, only the held fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

public final class NewFilterIconClickListener implements CompoundLetterView.IconClickListener {
  public final NewFilterFragment fragment;

  public NewFilterIconClickListener(final NewFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onIconClick() {
    NewFilterFragment.onMoveToFolderConfirmed(fragment);
  }
}
