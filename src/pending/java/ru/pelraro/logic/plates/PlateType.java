package ru.pelraro.logic.plates;

import androidx.annotation.NonNull;

import java.util.Locale;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider;
import ru.pelraro.ui.presentation.ViewModelMapper;

/**
 * The kinds of plate the configuration names in a plate's "type" (or, without one, its id):
 * "rate_app", "permission_contacts", "permission_external_storage", "custom", "threads",
 * "add_mailbox", "add_google", "try_beta". Each kind has its view model mapper and the checker
 * that adds its own show rules. PlatePresenterImpl reads the permission plates by ordinal (2 and 3):
 * keep their places.
 */
public enum PlateType {
    UNKNOWN(new ViewModelMapper.Stub(), new PlateShowRuleProvider.Default()),
    RATE_APP(new ViewModelMapper.RateAppPlateMapper(), new PlateShowRuleProvider.RateApp()),
    PERMISSION_CONTACTS(new ViewModelMapper.LegacyPlateMapper(), new PlateShowRuleProvider.Permission(Permission.READ_CONTACTS)),
    PERMISSION_EXTERNAL_STORAGE(new ViewModelMapper.LegacyPlateMapper(), new PlateShowRuleProvider.Permission(Permission.WRITE_EXTERNAL_STORAGE)),
    CUSTOM(new ViewModelMapper.CustomPlateViewModelMapper(), new PlateShowRuleProvider.Custom()),
    THREADS(new ViewModelMapper.LegacyPlateMapper(), new PlateShowRuleProvider.Threads()),
    ADD_MAILBOX(new ViewModelMapper.LegacyPlateMapper(), new PlateShowRuleProvider.AddMailbox()),
    ADD_GOOGLE(new ViewModelMapper.AddGoogleMailboxMapper(), new PlateShowRuleProvider.AddGoogle()),
    TRY_BETA(new ViewModelMapper.LegacyPlateMapper(), new PlateShowRuleProvider.TryBeta());

    private final ViewModelMapper viewModelMapper;
    private final PlateShowRuleProvider shownChecker;

    PlateType(ViewModelMapper viewModelMapper, PlateShowRuleProvider shownChecker) {
        this.viewModelMapper = viewModelMapper;
        this.shownChecker = shownChecker;
    }

    /**
     * The type named by the text, whatever its case ("rate_app", "RATE_APP"); UNKNOWN for null or a
     * name no type has.
     */
    @NonNull
    public static PlateType create(String name) {
        if (name == null) {
            return UNKNOWN;
        }
        try {
            return valueOf(name.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

    @NonNull
    public ViewModelMapper getViewModelMapper() {
        return viewModelMapper;
    }

    @NonNull
    public PlateShowRuleProvider getShownChecker() {
        return shownChecker;
    }
}
