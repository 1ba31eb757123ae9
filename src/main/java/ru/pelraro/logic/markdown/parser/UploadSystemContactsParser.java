/*
 * Reads the contact sync setting through the settings screen's static helper with the parser's
 * context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * Resolves "/settings/upload_system_contacts" to whether the phone's contacts are backed up to the
 * mailbox's address book.
 */
public class UploadSystemContactsParser extends RegexParserWithContext {

    public UploadSystemContactsParser(Context context) {
        super("/settings/upload_system_contacts", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // This is always a boolean with no "undefined" fallback; it is read at each parse, so
        // toggling the setting changes the next result.
        return new BooleanVariable(BaseSettingsActivity.isContactSyncEnabled(getContext()));
    }
}
