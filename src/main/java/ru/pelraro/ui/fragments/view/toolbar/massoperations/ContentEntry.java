/*
 * Pairs a UI role with the string resource shown for it. The package-private constructor limits
 * creation to this package, such as the configurator's table.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import androidx.annotation.StringRes;

import ru.pelraro.ui.fragments.mailbox.UiRole;

public class ContentEntry {
    private final UiRole role;
    @StringRes
    private final int textResId;

    ContentEntry(UiRole role, @StringRes int textResId) {
        this.role = role;
        this.textResId = textResId;
    }

    public UiRole getRole() {
        return role;
    }

    public int getTextResId() {
        return textResId;
    }
}
