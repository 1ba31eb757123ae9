/*
 * Each method receives only the action the entry runs; how the entry looks is left to the
 * implementation. The OptionItemInfo constructors it can use take the icon, the two theme
 * attributes and the texts. The shorter constructors set the attributes to 0 and the line under
 * the title to the empty string. Every entry built this way has 0 as its end icon.
 */
package ru.pelraro.ui.fragments.adapter;

/**
 * Makes the entries of the account's options list, each running the given action when chosen.
 */
public interface OptionItemInfoFactory {

    /**
     * The action is stored as given and returned by the entry's getAction; choosing the entry runs
     * it.
     */
    OptionsAdapter.OptionItemInfo createInformationItem(Runnable action);

    OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable action);

    OptionsAdapter.OptionItemInfo createFinesItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCalendarItem(Runnable action);

    OptionsAdapter.OptionItemInfo createBonusItem(Runnable action);

    OptionsAdapter.OptionItemInfo createVkComboItem(Runnable action);

    OptionsAdapter.OptionItemInfo createSubscriptionsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createAppSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createDeveloperFeedbackItem(Runnable action);

    OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCallsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCloudItem(Runnable action);

    OptionsAdapter.OptionItemInfo createBrandedBonusItem(Runnable action);

    OptionsAdapter.OptionItemInfo createVkContactItem(Runnable action);

    OptionsAdapter.OptionItemInfo createPortalItem(Runnable action);

    OptionsAdapter.OptionItemInfo createQuotaItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCovidItem(Runnable action);

    OptionsAdapter.OptionItemInfo createAddAccountItem(Runnable action);

    OptionsAdapter.OptionItemInfo createQuitItem(Runnable action);

    OptionsAdapter.OptionItemInfo createMailboxSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createSecurityItem(Runnable action);

    OptionsAdapter.OptionItemInfo createContactsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createTasksItem(Runnable action);
}
