/*
 * Opens the reply editor on the filled-mail flow, adding the smart-reply parameters taken from the
 * intent. The factory turns a generic origin into a reply origin and then picks one of two reply
 * fragments, based on the folder id that isOpenedFromSpecialFolder reads from the intent.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "ReplyActivity", logLevel = Level.D)
public class ReplyActivity extends Hilt_ReplyActivity {

    /**
     * Returns null when the intent carries no "extra_smart_reply_params", and that null is passed
     * straight to either fragment.
     */
    private SmartReplyFragmentParams getSmartReplyParams() {
        return (SmartReplyFragmentParams) getIntent().getParcelableExtra("extra_smart_reply_params");
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters params, @NonNull WayToOpenNewEmail openedFrom) {
        // Only OTHER is remapped, so a caller-specific origin passes through unchanged while the
        // generic one reaches the fragment as REPLY.
        if (openedFrom == WayToOpenNewEmail.OTHER) {
            openedFrom = WayToOpenNewEmail.REPLY;
        }
        MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
        // If "previous_folder" is 500000, ReplyFromSentFolderMailFragment is used; if it is
        // missing, it reads as -1 and ReplyMailFragment is used. Both get the same four arguments.
        return isOpenedFromSpecialFolder() ? ReplyFromSentFolderMailFragment.newInstance(params, getSmartReplyParams(), openedFrom, analytics) :
                ReplyMailFragment.newInstance(params, getSmartReplyParams(), openedFrom, analytics);
    }
}
