/*
 * Builds the OptionsAdapter.OptionItemInfo entries for the settings menu, one method per row. Each
 * entry pairs the caller's Runnable with an icon and a title. Most entries also get two theme
 * attributes for colour and background, and some get a subtitle. All text is resolved from
 * resources the moment an entry is created, so it follows the locale active at that time. Two
 * subtitles depend on runtime state: personal data on a boolean resource, and mailbox settings on
 * whether background sync is enabled.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class LeelooOptionItemInfoFactory implements OptionItemInfoFactory {
    /**
     * Used only for string and resource lookups and to reach CommonDataManager.
     */
    private final Context appContext;

    public LeelooOptionItemInfoFactory(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public OptionsAdapter.OptionItemInfo createInformationItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_information,
                R.attr.mailAppColorSettingsInfo, R.attr.mailAppColorSettingsInfoBackgroundAlpha,
                appContext.getString(R.string.mapp_settings_information));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_currency_rouble,
                R.attr.mailAppColorSettingsPayments, R.attr.mailAppColorSettingsPaymentsBackgroundAlpha,
                appContext.getString(R.string.payments));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable action) {
        // This local value is not the row title; it becomes the first part of the subtitle. It
        // starts as name_and_avatar and is replaced by the other title when the boolean resource
        // checked below is true.
        String title = appContext.getString(R.string.name_and_avatar);
        if (appContext.getResources().getBoolean(R.bool.is_settings_vk_connect_enabled)) {
            title = appContext.getString(R.string.vk_connect_title);
        }
        // The row title is contactlistmenu_personal_data, and the subtitle reads like
        // "<name_and_avatar>, <mapp_set_other_subscript>".
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_personal_data_settings,
                R.attr.mailAppColorSettingsPersonalData, R.attr.mailAppColorSettingsPersonalDataBackgroundAlpha,
                appContext.getString(R.string.contactlistmenu_personal_data),
                title + ", " + appContext.getString(R.string.mapp_set_other_subscript));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createFinesItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_government,
                R.attr.mailAppColorSettingsFines, R.attr.mailAppColorSettingsFinesBackgroundAlpha,
                appContext.getString(R.string.my_documents));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCalendarItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_calendar_leeloo,
                R.attr.mailAppColorSettingsCalendar, R.attr.mailAppColorSettingsCalendarBackgroundAlpha,
                appContext.getString(R.string.calendar));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createBonusItem(Runnable action) {
        // Uses only action, icon and title, with no theme attributes and no subtitle. The same
        // shorter constructor serves several rows further down.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_bonus_round,
                appContext.getString(R.string.contactlistmenu_bonus));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createVkComboItem(Runnable action) {
        // Passes 0 for the colour attribute and sets only the background attribute, unlike the
        // fully themed rows.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.logo_vk_color, 0,
                R.attr.colorMailAppVkConnectBackground,
                appContext.getString(R.string.mapp_miniapp_vkcombo));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createSubscriptionsItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_cleanmaster,
                R.attr.mailAppColorSettingsSubscriptions, R.attr.mailAppColorSettingsSubscriptionsBackgroundAlpha,
                appContext.getString(R.string.mapp_set_manage_subscriptions));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAppSettingsItem(Runnable action) {
        // The subtitle joins five setting names with ", " in this fixed order.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_settings_leeloo,
                R.attr.mailAppColorSettingsAppWork, R.attr.mailAppColorSettingsAppWorkBackgroundAlpha,
                appContext.getString(R.string.app_settings_title),
                appContext.getString(R.string.mapp_set_notif) + ", "
                        + appContext.getString(R.string.mapp_set_sound) + ", "
                        + appContext.getString(R.string.show_images_settings) + ", "
                        + appContext.getString(R.string.prefs_open_links_in_browser) + ", "
                        + appContext.getString(R.string.prefs_precache_attach));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createDeveloperFeedbackItem(Runnable action) {
        // Shares its colour and background attributes with the developer settings row.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_feedback_fix,
                R.attr.mailAppColorSettingsDeveloper, R.attr.mailAppColorSettingsDeveloperBackgroundAlpha,
                appContext.getString(R.string.contactlistmenu_write_to_developer));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable action) {
        // Another row with only action, icon and title.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_marusia_item,
                appContext.getString(R.string.marusia_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCallsItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_video_leeloo,
                R.attr.mailAppColorSettingsVideocalls, R.attr.mailAppColorSettingsVideocallsBackgroundAlpha,
                appContext.getString(R.string.calls_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable action) {
        // The subtitle names two settings, theme picker and thread view, separated by ", ".
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_appearance_settings,
                R.attr.mailAppColorSettingsView, R.attr.mailAppColorSettingsViewBackgroundAlpha,
                appContext.getString(R.string.prefs_appearance_title),
                appContext.getString(R.string.theme_picker) + ", " + appContext.getString(R.string.thread_preference_activity_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCloudItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_cloud_leeloo,
                R.attr.mailAppColorSettingsCloud, R.attr.mailAppColorSettingsCloudBackgroundAlpha,
                appContext.getString(R.string.contactlistmenu_cloud));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createBrandedBonusItem(Runnable action) {
        // Uses the same icon as the plain bonus row and differs only in its title string.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_bonus_round,
                appContext.getString(R.string.mail_ru_bonus));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createVkContactItem(Runnable action) {
        // Like the combo row above, this sets only a background attribute and passes 0 for colour.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.logo_vk_color, 0,
                R.attr.colorMailAppVkConnectBackground,
                appContext.getString(R.string.contact_card_title_vk));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createPortalItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_portal_app,
                R.attr.mailAppColorSettingsPortal, R.attr.mailAppColorSettingsPortalBackgroundAlpha,
                appContext.getString(R.string.portal_option_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createQuotaItem(Runnable action) {
        // Reuses the cloud row's icon but without its colour attributes.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_cloud_leeloo,
                appContext.getString(R.string.contactlistmenu_quota));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCovidItem(Runnable action) {
        // One of the few rows that carries a subtitle.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_covid,
                R.attr.mailAppColorSettingsCovid, R.attr.mailAppColorSettingsCovidBackgroundAlpha,
                appContext.getString(R.string.coronavirus),
                appContext.getString(R.string.coronavirus_desc));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAddAccountItem(Runnable action) {
        // The add-account and quit rows share the ic_sign_out icon and differ only in title.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_sign_out,
                appContext.getString(R.string.contactlistmenu_add_account));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createQuitItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_sign_out,
                appContext.getString(R.string.contactlistmenu_quit));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createMailboxSettingsItem(Runnable action) {
        // Example: with background sync enabled the subtitle is "<folders>,
        // <prefs_confirm_blind_copy_title>"; with it disabled, "<filters>" is inserted between
        // them. The sync flag is read on every call, so a new entry reflects the current setting.
        StringBuilder descriptionBuilder = new StringBuilder();
        descriptionBuilder.append(appContext.getString(R.string.folders));
        if (!CommonDataManager.getInstance(appContext).isBackgroundSyncEnabled()) {
            descriptionBuilder.append(", ").append(appContext.getString(R.string.filters));
        }
        descriptionBuilder.append(", ").append(appContext.getString(R.string.prefs_confirm_blind_copy_title));
        String description = descriptionBuilder.toString();

        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_mailbox_settings,
                R.attr.mailAppColorSettingsMailWork, R.attr.mailAppColorSettingsMailWorkBackgroundAlpha,
                appContext.getString(R.string.contactlistmenu_mailbox_settings),
                description);
    }

    @Override
    public OptionsAdapter.OptionItemInfo createSecurityItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_secure,
                R.attr.mailAppColorSettingsSecurity, R.attr.mailAppColorSettingsSecurityBackgroundAlpha,
                appContext.getString(R.string.login_and_security));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createContactsItem(Runnable action) {
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_address_book,
                R.attr.mailAppColorSettingsContacts, R.attr.mailAppColorSettingsContactsBackgroundAlpha,
                appContext.getString(R.string.dialog_addressook_sync_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable action) {
        // Uses the same icon as the app settings row and the same attributes as the developer
        // feedback row; only the title differs.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_settings_leeloo,
                R.attr.mailAppColorSettingsDeveloper, R.attr.mailAppColorSettingsDeveloperBackgroundAlpha,
                appContext.getString(R.string.developer_settings_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createTasksItem(Runnable action) {
        // A fully themed row with no subtitle, like most in this factory.
        return new OptionsAdapter.OptionItemInfo(action, R.drawable.ic_todo_leeloo,
                R.attr.mailAppColorSettingsTasks, R.attr.mailAppColorSettingsTasksBackgroundAlpha,
                appContext.getString(R.string.task_center));
    }
}
