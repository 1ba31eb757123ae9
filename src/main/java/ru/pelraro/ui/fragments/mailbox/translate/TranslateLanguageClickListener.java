/*
 * Click listener for one language option in a popup. It captures the section, the option's
 * position, the popup and the language destination, and hands all of them plus the clicked view to
 * TranslateSection.onLanguageOptionClick.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;
import android.widget.PopupWindow;

import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;

public final class TranslateLanguageClickListener implements View.OnClickListener {
    public final TranslateSection section;
    /**
     * Index of the option this listener was created for; it is fixed at construction.
     */
    public final int position;
    public final PopupWindow popupWindow;
    public final TranslateSectionViewModel.TranslateLanguageDestination destination;

    public TranslateLanguageClickListener(final TranslateSection section, final int position, final PopupWindow popupWindow, final TranslateSectionViewModel.TranslateLanguageDestination destination) {
        this.section = section;
        this.position = position;
        this.popupWindow = popupWindow;
        this.destination = destination;
    }

    @Override
    public final void onClick(final View view) {
        TranslateSection.onLanguageOptionClick(this.section, this.position, this.popupWindow, this.destination, view);
    }
}
