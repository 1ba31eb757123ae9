/*
 * Reply form for a message taken from the sent folder. It is built and tracked like
 * ReplyMailFragment, but addresses the reply to the original message's own To and CC recipients
 * instead of a reply-to address.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReplyFromSentFolderMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class ReplyFromSentFolderMailFragment extends Hilt_ReplyFromSentFolderMailFragment {

    /**
     * Returns the ReplyMailFragment type, which holds because this class derives from it through
     * its Hilt base.
     */
    public static ReplyMailFragment newInstance(NewMailParameters parameters,
                                                SmartReplyFragmentParams smartReplyParams,
                                                @NonNull WayToOpenNewEmail wayToOpen,
                                                MailAppAnalytics analytics) {
        ReplyFromSentFolderMailFragment f = new ReplyFromSentFolderMailFragment();
        // Unlike ReplyMailFragment.newInstance, no content types are passed to buildArguments.
        Bundle b = FilledMailFragment.buildArguments(parameters, wayToOpen, analytics);
        // The key must match the one ReplyMailFragment.getSmartReplyParams reads, or smart-reply
        // tracking and send type will not see these params.
        b.putParcelable("extra_smart_reply_params", smartReplyParams);
        f.setArguments(b);
        return f;
    }

    @Override
    protected String getToAddress() {
        return messageContent.getTo();
    }

    @Override
    protected String getCcAddress() {
        return messageContent.getCC();
    }
}
