/*
 * Turns a CompoundLetterView bubble-count change into a call to
 * NewFilterFragment.onAddressesSelected for the fragment held since construction; the callback
 * itself carries no data.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

public final class NewFilterBubbleCountListener implements CompoundLetterView.BubbleCountChangedListener {
  public final NewFilterFragment fragment;

  public NewFilterBubbleCountListener(NewFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onBubbleCountChanged() {
    NewFilterFragment.onAddressesSelected(this.fragment);
  }
}
