package ru.pelraro.ui.fragments.settings;

/**
 * How notifications behave while "do not disturb" is on; stored by name under
 * "prefs_key_push_disturb_mode".
 */
public enum PushDisturbMode {
    SILENT
}
