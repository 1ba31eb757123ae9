package ru.pelraro.registration.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 3: the registration form's request registers a mailbox that the code sent to the phone then
 * signs in (the confirmation screen's sign-in); a taken address is refused with the field marked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class RegistrationCmdTest {

    /**
     * The phone put on every form; lastCodeSentTo is keyed by it when the confirmation code is
     * fetched.
     */
    private static final String PHONE = "79001234567";

    @Rule
    public final SignedInMailbox service = new SignedInMailbox();

    /**
     * Builds a complete form that differs only in the login and runs it synchronously through
     * SignedInMailbox.run, so each call waits for the command's status.
     */
    private CommandStatus<?> register(String login) throws Exception {
        AccountData form = new AccountData();
        form.setLogin(login);
        form.setRegistrationDomain("@pelraro.ru");
        form.setPassword("n3w-Secret");
        form.setUserName("Ann");
        form.setSurName("Lee");
        form.setPhone(PHONE);
        return SignedInMailbox.run(new RegistrationCmd(service.app, form));
    }

    @Test
    public void registersAndConfirmsByCode() throws Exception {
        CommandStatus<?> taken = register("me");
        assertTrue(taken instanceof CommandStatus.ERROR);
        // The error's data is RegistrationCmd.Errors, and it must name exactly one rejected field,
        // "email".
        assertEquals(Collections.singletonList("email"), ((RegistrationCmd.Errors) taken.getData()).getFields());

        CommandStatus<?> status = register("ann");
        // A successful registration returns "code" as its data, the step that leads to code
        // confirmation.
        assertEquals("code", status.getData());
        assertTrue(SignedInMailbox.run(new AuthorizeRequestCommand(service.app, "ann@pelraro.ru", "000000x"))
                instanceof CommandStatus.ERROR);
        // The recorded code signs in and yields an MpopCookieResult, the same result type a
        // password sign-in gives.
        CommandStatus<?> signIn = SignedInMailbox.run(new AuthorizeRequestCommand(service.app, "ann@pelraro.ru",
                service.server.lastCodeSentTo(PHONE)));
        assertTrue(signIn.getData() instanceof AuthorizeRequestCommand.MpopCookieResult);
    }
}
