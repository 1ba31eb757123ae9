/*
 * Forwards clicks to MailsFragment.onSpinnerClick, passing the spinner captured at construction
 * rather than a fragment, plus the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;
import android.widget.Spinner;

public final class MailsSpinnerClickListener implements View.OnClickListener {
  public final Spinner spinner;

  public MailsSpinnerClickListener(final Spinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public final void onClick(final View view) {
    MailsFragment.onSpinnerClick(spinner, view);
  }
}
