package ru.pelraro.logic.markdown.parser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * Resolves "/settings/contact_export_enabled" to whether the phone's contacts are actually exported
 * to the mailbox's address book: the setting is on and the app may read the contacts.
 */
public class ContactExportIsEnabledParser extends RegexParserWithContext {

    public ContactExportIsEnabledParser(Context context) {
        super("/settings/contact_export_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Context context = getContext();
        boolean canRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        return new BooleanVariable(canRead && BaseSettingsActivity.isContactSyncEnabled(context));
    }
}
