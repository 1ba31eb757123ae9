/*
 * Adapts the DataManager's callback-style mail load to the simpler FilledMailInteractor.Listener.
 * loadMailContent passes the header and the requested content types to loadMailMessage with the
 * STANDARD initiator. The DataManager later hands back a Call, which is given a
 * GetMailMessageListener. That listener forwards each of its three events unchanged to the
 * caller's listener. Nothing is stored between calls, so each load has its own listener chain.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.util.log.Log;

public class FilledMailInteractorImpl implements FilledMailInteractor {

    private static final Log LOG = Log.getLog(FilledMailInteractorImpl.class);

    private final DataManager dataManager;

    public FilledMailInteractorImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * A failed access check is reported as a load error, like a failed load.
     */
    @Override
    public void loadMailContent(HeaderInfo headerInfo, SelectMailContent.ContentType[] contentTypes, final Listener listener) {
        try {
            // Both arguments of the access holder are null. An AccessibilityException thrown out
            // of this call skips every listener event and goes to the catch below.
            dataManager.loadMailMessage(new AccessCallBackHolder(null, null), headerInfo,
                    new DataManager.Callback<DataManager.GetMailMessageListener>() {
                        @Override
                        public void handle(DataManager.Call<DataManager.GetMailMessageListener> call) {
                            // The DataManager decides when, and whether, each of these methods is
                            // called; this code only relays them.
                            call.call(new DataManager.GetMailMessageListener() {
                                @Override
                                public void onMessageLoadStarted() {
                                    listener.onLoadStarted();
                                }

                                @Override
                                public void onMessageContentReady(MailMessageContent content) {
                                    listener.onContentLoaded(content);
                                }

                                @Override
                                public void onError() {
                                    listener.onError();
                                }
                            });
                        }
                    }, RequestInitiator.STANDARD, contentTypes);
        } catch (AccessibilityException e) {
            LOG.e("No access to the message content", e);
            // On this path onLoadStarted may never have been sent, so a listener must accept an
            // error arriving without a prior start.
            listener.onError();
        }
    }
}
