package ru.pelraro.ui.fragments.mailbox.newactions;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.writemail.FromShortcutToMyselfMailActivity;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * What the new actions drawer offers, each with the row of the drawer that starts it: a new mail,
 * or a mail to myself (the write screen opened as from the "to myself" shortcut).
 */
public enum Actions {
    NEW_MAIL(R.id.new_actions_new_mail) {
        @Override
        Intent createIntent(Context context) {
            return WriteActivity.createIntentForClass(context, WriteActivity.class);
        }
    },
    MAIL_TO_MYSELF(R.id.new_actions_mail_to_myself) {
        @Override
        Intent createIntent(Context context) {
            return WriteActivity.createIntentForClass(context, FromShortcutToMyselfMailActivity.class)
                    .putExtra("opened_from_extra", WayToOpenNewEmail.FROM_SHORTCUT_TO_MYSELF.name());
        }
    };

    @IdRes
    private final int viewId;

    Actions(@IdRes int viewId) {
        this.viewId = viewId;
    }

    @IdRes
    int getViewId() {
        return viewId;
    }

    abstract Intent createIntent(Context context);
}
