/*
 * Click listener that forwards clicks to TranslateSection.onFromButtonClick with the captured
 * section and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;

public final class TranslateSectionClickListener implements View.OnClickListener {
    public final TranslateSection section;

    public TranslateSectionClickListener(final TranslateSection section) {
        this.section = section;
    }

    @Override
    public final void onClick(final View view) {
        TranslateSection.onFromButtonClick(this.section, view);
    }
}
