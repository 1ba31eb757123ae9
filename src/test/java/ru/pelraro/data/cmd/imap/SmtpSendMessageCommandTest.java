/*
 * Sends a message through the SMTP command to an in-process GreenMail server. With the right
 * password the message arrives. With a wrong one the command returns an error status and nothing
 * is received.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

@RunWith(RobolectricTestRunner.class)
public class SmtpSendMessageCommandTest {

    private final GreenMail server = new GreenMail(ServerSetupTest.SMTP);

    @Before
    public void start() {
        server.start();
        // Creates the account that the server checks the login "me" and its password against.
        server.setUser("me@localhost", "me", "secret");
    }

    @After
    public void stop() {
        server.stop();
    }

    private CommandStatus<?> send(String password) throws Exception {
        // Points the SMTP endpoint at the local server's port. The login and password set here are
        // what the server accepts or rejects.
        ImapCredentials credentials = ImapCredentials.builder()
                .login("me").password(password)
                .smtpEndpoint(new Endpoint("localhost", ServerSetupTest.SMTP.getPort(), Endpoint.Auth.NONE))
                .build();
        MimeMessage message = new MimeMessage(SessionFactory.SMTP.create(credentials));
        message.setFrom(new InternetAddress("me@localhost"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress("you@localhost"));
        message.setSubject("Hello");
        message.setText("Body");
        // Builds and runs the send command on the default executor and unwraps its status. The
        // same message setup is used for both outcomes, so only the password differs.
        return new SmtpSendMessageCommand(message, credentials, 0).execute(ExecutorSelectors.defaultSelector()).getOrThrow();
    }

    @Test
    public void sendsTheMailOverSmtp() throws Exception {
        assertTrue(send("secret") instanceof CommandStatus.OK);
        assertEquals(1, server.getReceivedMessages().length);
        assertEquals("Hello", server.getReceivedMessages()[0].getSubject());
    }

    @Test
    public void wrongPasswordIsAnError() throws Exception {
        assertTrue(send("wrong") instanceof CommandStatus.ERROR);
        // The rejected login must leave nothing received, so the error status is not reported
        // after a delivery.
        assertEquals(0, server.getReceivedMessages().length);
    }
}
