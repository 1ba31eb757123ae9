/*
 * Segue that turns mailto: links, and web compose links carrying a mailto or To query value, into
 * an ACTION_SENDTO intent. The intent targets SharingActivity and is built through
 * WriteActivity.createIntentForClass. Non-matching URLs give null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;

public class MailToSegue extends ContextualSegue {

    private static final Pattern mailtoPattern = Pattern
            .compile("((http|https)://(.*mail\\.ru|.*my\\.com)/(cgi-bin/sentmsg|(?:compose|compose/))\\?(?:mailto|To)=(.*?)$)|(mailto:.*$)");

    public MailToSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        // The URL is decoded before matching, so escaped characters in the address match as plain
        // text; for example mailto:a%40b becomes mailto:a@b.
        Matcher matcher = mailtoPattern.matcher(Uri.decode(url));
        if (matcher.matches()) {
            // Group 5 holds the value after mailto= or To= in the web form. When it is null, the
            // mailto: alternative matched and group 6 holds the whole string. Example: mailto:x@y
            // takes group 6 and becomes the Intent data mailto:x@y.
            String target = matcher.group(matcher.group(5) == null ? 6 : 5);
            if (target != null) {
                Intent intent = WriteActivity.createIntentForClass(getContext(), SharingActivity.class);
                intent.setData(Uri.parse(target))
                        .setAction(Intent.ACTION_SENDTO);
                return new StartActivityPendingAction(getContext(), intent);
            }
        }
        return null;
    }
}
