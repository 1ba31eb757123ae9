/*
 * Gathers data for the search suggestion UI by running two child commands for one mailbox: a
 * server lookup of people and a database read of recent searches. As each one finishes,
 * onExecuteCommand copies its results into the matching field. For people it also builds a
 * lowercase match key from the name and email plus their retranslated forms. Callers read both
 * lists through the resolver interface, and each list stays empty when its command fails or
 * returns another type.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.server.SearchPeopleCommand;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Retranslator;

public class SearchSuggestionsCmd extends AuthorizedCommandImpl implements SearchSuggestionsCmdResolver{

	/**
	 * Replaced with a new list when the people search succeeds, never modified in place.
	 */
	private List<PeopleSearchSuggestion> suggestions = new ArrayList<>();

	private List<RecentMailboxSearch> recentSearches = new ArrayList<>();

	public SearchSuggestionsCmd(final Context context, final MailboxContext mailboxContext) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
		final AccountInfo info = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
		addCommand(new SearchPeopleCommand(context, new ServerCommandEmailParams(info, getFolderState())));
		// A null prefix makes the recent-searches query return the latest entries without
		// filtering.
		addCommand(new SelectRecentSearchesCommand(context, null));
	}

	private void updateSearchKeys() {
		for (PeopleSearchSuggestion suggestion : suggestions) {
			suggestion.setPattern(buildSearchKey(suggestion.getName(), suggestion.getEmail()));
		}
	}

	/**
	 * The key is name, email, retranslated name and retranslated email joined in that order and
	 * lowercased, so one string holds both the original and the retranslated forms. A null name
	 * makes the StringBuilder constructor throw.
	 */
	private String buildSearchKey(String name, String email) {
		return new StringBuilder(name)
				.append(email)
				.append(Retranslator.getInstance().retranslate(name))
				.append(Retranslator.getInstance().retranslate(email))
				.toString()
				.toLowerCase();
	}

	@NonNull
	@Override
	public List<PeopleSearchSuggestion> getSuggestions() {
		return suggestions;
	}

	@NonNull
	@Override
	public List<RecentMailboxSearch> getRecentSearches() {
		return recentSearches;
	}

	@Override
	@CheckForNull
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		T t = super.onExecuteCommand(command, selector);
		if (command instanceof SearchPeopleCommand && NetworkCommand.statusOK(t)) {
			final SearchPeopleCommand cmd = (SearchPeopleCommand) command;
			final SearchPeopleCommand.Result data = cmd.getOkData(((CommandStatus) t));
			suggestions = new ArrayList<>(data.getSuggestions());
			updateSearchKeys();
		} else if (command instanceof SelectRecentSearchesCommand && t instanceof AsyncDbHandler.CommonResponse<?, ?>) {
			recentSearches = ((AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer>) t).getItems();
		}
		return t;
	}

}
