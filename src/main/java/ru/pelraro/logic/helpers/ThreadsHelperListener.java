package ru.pelraro.logic.helpers;

import android.content.Context;

import ru.pelraro.data.cmd.fs.SaveThreadsStateInPrefCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * Keeps the threads setting of an account (the preference ThreadPreferenceActivity and the mail
 * lists read) in step with the account's thread helper, as it is loaded from the service or
 * changed.
 */
public class ThreadsHelperListener implements HelpersRepository.HelperUpdateListener {

    private final Context context;

    public ThreadsHelperListener(Context context) {
        this.context = context;
    }

    @Override
    public void onHelperLoaded(MailboxContext mailboxContext, Helper helper) {
        save(mailboxContext, helper);
    }

    @Override
    public void onHelperChanged(MailboxContext mailboxContext, Helper helper) {
        save(mailboxContext, helper);
    }

    private void save(MailboxContext mailboxContext, Helper helper) {
        new SaveThreadsStateInPrefCommand(context, new SaveThreadsStateInPrefCommand.Params(mailboxContext, helper.getState()))
                .execute(ExecutorSelectors.defaultSelector());
    }
}
