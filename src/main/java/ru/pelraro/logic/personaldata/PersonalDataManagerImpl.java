/*
 * Sends a newsletter-consent change for one login. It builds the settings-edit command for that
 * mailbox, runs it wrapped as an authorized command on the request arbiter, and maps the outcome
 * to one listener call through the callback. Success needs both a completed future and an OK
 * status on the command's own result; errors and cancellation both come out as onError.
 */
package ru.pelraro.logic.personaldata;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Sends the account's consents to the service (as edits of the account's settings), with its
 * authorization, on the request arbiter, and tells the callback whether the service took them.
 * The managers it is built with are the data manager that owns it; the consents need nothing else
 * of them.
 */
public class PersonalDataManagerImpl implements PersonalDataProcessingManager {

    private final Context context;
    private final RequestArbiter requestArbiter;

    public PersonalDataManagerImpl(Context context, DataManager dataManager, RequestArbiter requestArbiter,
                                   ActiveProfileManager profileManager) {
        // The application context is stored, so an activity passed in is not held by this manager.
        this.context = context.getApplicationContext();
        this.requestArbiter = requestArbiter;
    }

    @Override
    public void agreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean isAgreed,
                                        final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback) {
        // The mailbox context is built from the login alone, so the command targets the account
        // passed in.
        final UserEditCommand command = new UserEditCommandFactory(context, new BaseMailboxContext(new MailboxProfile(login)))
                .createNewslettersCommand(isAgreed);
        AuthorizedCommandImpl.create(context, login, null, command).execute(requestArbiter)
                .observe(Schedulers.immediate(), new ObservableFuture.Observer<Object>() {
                    @Override
                    public void onDone(Object result) {
                        // Completion only means the request finished; the server's verdict comes
                        // from the command's result status, read here before a final value is
                        // handed to the listener lambda.
                        final boolean ok = NetworkCommand.statusOK(command.getResult());
                        callback.handle(listener -> {
                            if (ok) {
                                listener.onSuccess();
                            } else {
                                listener.onError();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures and cancellation both become onError, so the caller only ever
                        // sees success or error.
                        callback.handle(DataManager.AgreeReceiveNewslettersListener::onError);
                    }

                    @Override
                    public void onCancelled() {
                        callback.handle(DataManager.AgreeReceiveNewslettersListener::onError);
                    }
                });
    }
}
