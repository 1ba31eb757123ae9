/*
 * ShortcutInfo entries are built here and handed to the system ShortcutManager, which is looked up
 * only on API 25 and newer; on older devices every public method returns without doing anything.
 * The "mail to myself" shortcut has a fixed id, and each contact shortcut's id is a prefix plus
 * the contact's email. The methods that drop or replace shortcuts find them by these ids.
 * updateShortcuts with contacts replaces the whole dynamic set, while the other methods change
 * only part of it.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.my.mail.R;
import ru.pelraro.data.contact.Contact;

/**
 * The app's launcher shortcuts: "mail to myself", and one per frequent contact that opens a new
 * mail to that contact.
 */
public class ShortcutUpdater {

    private static final String MAIL_TO_MYSELF_ID = "mail_to_myself";
    private static final String CONTACT_ID_PREFIX = "contact_";
    private static final String MAIL_TO_MYSELF_ACTIVITY = "ru.pelraro.ui.writemail.FromShortcutToMyselfMailActivity";

    private final Context context;

    public ShortcutUpdater(Context context) {
        // Keeping the application context means this object does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Sets the shortcuts to "mail to myself" and the given contacts, as many as the launcher
     * takes.
     */
    public void updateShortcuts(List<Contact> contacts) {
        ShortcutManager manager = getShortcutManager();
        if (manager == null) {
            return;
        }
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(createMailToMyselfShortcut());
        // The "mail to myself" entry already counts against this limit: with a limit of 4, at most
        // 3 contacts are added.
        int max = manager.getMaxShortcutCountPerActivity();
        for (Contact contact : contacts) {
            if (shortcuts.size() >= max) {
                break;
            }
            // Contacts without an email are skipped and take no slot, since the shortcut needs a
            // mailto address.
            if (!TextUtils.isEmpty(contact.getEmail())) {
                shortcuts.add(createContactShortcut(contact));
            }
        }
        // This replaces every dynamic shortcut at once, so any shortcut left out of the list is
        // removed.
        manager.setDynamicShortcuts(shortcuts);
    }

    /**
     * Drops the contact shortcuts (their contacts may belong to an account that is gone) and keeps
     * the rest.
     */
    public void updateShortcuts() {
        ShortcutManager manager = getShortcutManager();
        if (manager == null) {
            return;
        }
        List<String> contactIds = new ArrayList<>();
        for (ShortcutInfo shortcut : manager.getDynamicShortcuts()) {
            if (shortcut.getId().startsWith(CONTACT_ID_PREFIX)) {
                contactIds.add(shortcut.getId());
            }
        }
        // The other dynamic shortcuts, such as "mail to myself", stay in place.
        manager.removeDynamicShortcuts(contactIds);
    }

    public void updateMailToMyselfShortcut() {
        ShortcutManager manager = getShortcutManager();
        if (manager == null) {
            return;
        }
        ShortcutInfo shortcut = createMailToMyselfShortcut();
        for (ShortcutInfo existing : manager.getDynamicShortcuts()) {
            // updateShortcuts changes only shortcuts that already exist, so the id is looked for
            // first, and the entry is added when it is not found.
            if (MAIL_TO_MYSELF_ID.equals(existing.getId())) {
                manager.updateShortcuts(Collections.singletonList(shortcut));
                return;
            }
        }
        manager.addDynamicShortcuts(Collections.singletonList(shortcut));
    }

    public void removeShortcuts() {
        ShortcutManager manager = getShortcutManager();
        if (manager != null) {
            manager.removeAllDynamicShortcuts();
        }
    }

    private ShortcutManager getShortcutManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        return context.getSystemService(ShortcutManager.class);
    }

    private ShortcutInfo createMailToMyselfShortcut() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName(context, MAIL_TO_MYSELF_ACTIVITY);
        String label = context.getString(R.string.address_book_email_to_myself);
        return new ShortcutInfo.Builder(context, MAIL_TO_MYSELF_ID)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, android.R.drawable.sym_action_email))
                .setIntent(intent)
                .build();
    }

    private ShortcutInfo createContactShortcut(Contact contact) {
        // Restricting the intent to this package keeps the mailto link from resolving to another
        // mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getEmail()))
                .setPackage(context.getPackageName());
        // The label falls back to the email when the contact has no display name.
        String label = TextUtils.isEmpty(contact.getDisplayName()) ? contact.getEmail() : contact.getDisplayName();
        return new ShortcutInfo.Builder(context, CONTACT_ID_PREFIX + contact.getEmail())
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, android.R.drawable.sym_action_email))
                .setIntent(intent)
                .build();
    }
}
