package ru.pelraro.ui.fragments.settings.smartsort;

/**
 * The smart sort (mails sorted into categories) of the accounts. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface SmartSortManager {
}
