/*
 * Opens a compose screen from a home-screen shortcut by returning a fragment built with this
 * activity as its context. It extends WriteActivity directly and carries no entry-point annotation
 * of its own.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FromShortcutToMyselfMailActivity", logLevel = Level.D)
public class FromShortcutToMyselfMailActivity extends WriteActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail openedFrom) {
        // The intent and openedFrom are not read; everything the fragment needs comes from this
        // context.
        return FromShortcutToMyselfMailFragment.createWithContext(this);
    }
}
