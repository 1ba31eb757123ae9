/*
 * Command that stores a mailbox profile's transport type as user data on the matching system
 * account, identified by the profile's login and a fixed account type. It runs on the "IPC"
 * executor and returns an empty result.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SaveTransportToAccountManagerCommand extends Command<MailboxProfile, EmptyResult> {
	private final Context context;
	public SaveTransportToAccountManagerCommand(Context context, MailboxProfile profile) {
		super(profile);
		this.context = context;
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("IPC");
	}

	@Override
	protected EmptyResult onExecute(ExecutorSelector executorSelector) {
		// The enum constant's name, not its ordinal, is stored under the "transport_type" key, so
		// stored values do not depend on the declaration order of the enum.
		Authenticator.getAccountManager(context)
                .setUserData(
                        new Account(getParams().getLogin(), "com.my.mail"),
                        "transport_type", getParams().getTransportType().name()
                );
		return new EmptyResult();
	}
}
