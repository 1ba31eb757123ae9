/*
 * Creates a compose-mail fragment for the shortcut that writes a message to oneself, with the
 * current profile's login as its only recipient. The static factory builds the arguments bundle,
 * and getSendMessageType tags anything sent from this screen as that shortcut's kind.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "FromShortcutToMyselfMailFragment")
public class FromShortcutToMyselfMailFragment extends Hilt_FromShortcutToMyselfMailFragment {

    /**
     * Reads the login through the mailbox context held by CommonDataManager, so a profile must be
     * set when this runs. The fragment's setup lives only in the arguments bundle it returns.
     */
    public static FromShortcutToMyselfMailFragment createWithContext(Context context) {
        NewMailParameters.Builder builder = new NewMailParameters.Builder();

        String login = CommonDataManager.getInstance(context)
                .getMailboxContext()
                .getProfile()
                .getLogin();
        // The login becomes the address of an Rfc822Token with no name, and the list holds exactly
        // one entry, so the draft opens addressed only to the current account.
        builder.setRecipients(Collections.singletonList(new Rfc822Token(null, login, null).toString()));

        // The way-to-open marker, the application-level analytics and the two content types, HTML
        // then PLAIN_TEXT, all go into the bundle through FilledMailFragment.buildArguments.
        Bundle bundle = FilledMailFragment.buildArguments(builder.build(), WayToOpenNewEmail.FROM_SHORTCUT_TO_MYSELF,
                MailAppDependencies.analytics(context.getApplicationContext()),
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);

        FromShortcutToMyselfMailFragment fragment = new FromShortcutToMyselfMailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF;
    }
}
