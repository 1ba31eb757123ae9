package ru.pelraro.ui.addressbook.base;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

import ru.pelraro.ui.addressbook.model.LastSeenClient;

/**
 * The icon shown beside a contact's last-seen line for the client it was last seen in.
 */
public class LastSeenViewHelper {

    @DrawableRes
    public int getIconRes(LastSeenClient client) {
        return client == LastSeenClient.MOBILE ? R.drawable.ic_last_seen_mobile : R.drawable.ic_last_seen_web;
    }
}
