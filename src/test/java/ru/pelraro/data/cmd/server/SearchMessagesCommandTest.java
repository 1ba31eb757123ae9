/*
 * Runs searches through the signed-in account's transport against the stub service and checks a
 * text match and a folder-only search.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 7: the search the search screen asks the account's transport for finds the mails with the
 * text, and a search limited to a folder looks only there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SearchMessagesCommandTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    /**
     * Runs a search command with the fixed arguments 0, 20, 0, 0 and returns the typed result. A
     * non-OK status fails the test here, before the cast.
     */
    private SearchResult search(MailboxSearch search) throws Exception {
        CommandStatus<?> status = SignedInMailbox.run(
                me.mailbox.getTransport().createSearchCommand(me.app, me.mailbox, 0, 20, 0, 0, search));
        assertTrue(status instanceof CommandStatus.OK);
        return (SearchResult) status.getData();
    }

    @Test
    public void findsByTextAndFolder() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Report", "Due on Friday");

        // A lowercase query finds the body "Due on Friday", so matching here ignores case. "How
        // are you?" is not returned.
        SearchResult found = search(MailboxSearch.createSearchForText("friday"));
        // The server-side count agrees with the single item returned.
        assertEquals(1, found.getServerItemsCount());
        assertEquals("Report", found.getItems().get(0).getSubject());
        assertEquals("boss@example.org", found.getItems().get(0).getFrom());

        // Only a folder is set, with no text. Sent is empty because both mails were received, not
        // sent.
        MailboxSearch inSent = new MailboxSearch.Builder().setFolder(new MailBoxFolder("Sent", MailApiServer.SENT)).build();
        assertEquals(0, search(inSent).getItems().size());
    }
}
