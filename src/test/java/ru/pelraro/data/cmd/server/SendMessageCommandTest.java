package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 6: a mail to myself, sent through the account's transport, comes to my inbox; a draft goes
 * to the drafts, and sending it later takes it out of there; a reply marks the mail replied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SendMessageCommandTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private CommandStatus<?> send(SendMessageType type, String draftId, String replyId) throws Exception {
        SendMessagePersistParamsImpl params = SendMessagePersistParamsImpl.createInstance();
        params.setFrom(SignedInMailbox.LOGIN);
        params.setTo(SignedInMailbox.LOGIN);
        params.setSubject("Note");
        params.setMessageBodyPlain("Buy milk");
        params.setSendMessageType(type);
        // a save is told by its reason (SendingMessageStrategy.saveDraft), the type alone is the form's
        params.setSendMessageReason(type == SendMessageType.DRAFT ? SendMessageReason.DRAFT : SendMessageReason.NEW_MAIL);
        params.setSendingModeMessageId(draftId);
        params.setReplyMessageId(replyId);
        return SignedInMailbox.run(me.mailbox.getTransport().createSendMessageCommand(me.app, me.mailbox, params, null));
    }

    private List<MailMessage> folder(long folder) throws Exception {
        CommandStatus<?> status = SignedInMailbox.run(new MessagesStatusCommand(me.app, new MessagesStatusCommand.Params(
                new LoadMailsParams<>(me.mailbox, me.dataManager, folder, 0, 20), me.dataManager, null)));
        return new ArrayList<>(((MessagesStatusCommand.Result) status.getData()).getMessages());
    }

    @Test
    public void draftThenMailToMyselfThenReply() throws Exception {
        CommandStatus<?> draft = send(SendMessageType.DRAFT, null, null);
        assertTrue(draft instanceof CommandStatus.OK);
        assertEquals("Note", folder(MailApiServer.DRAFTS).get(0).getSubject());
        assertEquals(0, folder(MailApiServer.INBOX).size());

        assertTrue(send(SendMessageType.NEW_MAIL, (String) draft.getData(), null) instanceof CommandStatus.OK);
        List<MailMessage> inbox = folder(MailApiServer.INBOX);
        assertEquals(1, inbox.size());
        assertEquals("Note", inbox.get(0).getSubject());
        assertEquals(1, folder(MailApiServer.SENT).size());
        assertEquals(0, folder(MailApiServer.DRAFTS).size());

        // the reply screen names the mail it answers by the sending mode's id (ReplyMailFragment.getOriginalMessageId)
        assertTrue(send(SendMessageType.REPLY, inbox.get(0).getId(), null) instanceof CommandStatus.OK);
        assertTrue(folder(MailApiServer.INBOX).get(1).isReplied());
    }
}
