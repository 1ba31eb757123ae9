/*
 * Runs one database check, CheckFilterExisting, inside an authorized command for the mailbox login
 * and the given filter parameters, and captures the list of ids it returns. filters starts empty
 * and is replaced only when that subcommand succeeds, so getFilters returns an empty list before
 * execution or after a failure.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CheckFilterExisting;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class CheckFilterExistingCmd extends AuthorizedCommandImpl {

	@NonNull
	private List<String> filters = new ArrayList<>();

	public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext,
								  FilterParameters filterParameters) {
		// Passes a null existing filter id.
		this(context, mailboxContext, filterParameters, null);
	}

	protected CheckFilterExistingCmd(Context context, MailboxContext mailboxContext,
									 FilterParameters filterParameters, String existingFilterId) {
		super(context,
			MailboxContextUtil.getLogin(mailboxContext),
			MailboxContextUtil.toFolderState(mailboxContext)
		);
		addCommand(new CheckFilterExisting(context, new CheckFilterExisting.Params(mailboxContext.getProfile()
			.getLogin(), filterParameters, existingFilterId)));
	}

	@NonNull
	public List<String> getFilters() {
		return filters;
	}

	@CheckForNull
	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(command, executorSelector);
		// Casts the response's extra to List<String>, so a successful CheckFilterExisting must
		// return a CommonResponse carrying that list.
		if (command instanceof CheckFilterExisting && DatabaseCommandBase.statusOK(result)){
			filters = (List<String>) ((AsyncDbHandler.CommonResponse) result).getExtra();
		}
		return result;
	}

}
