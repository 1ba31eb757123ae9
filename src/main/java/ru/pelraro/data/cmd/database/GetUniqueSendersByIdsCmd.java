/*
 * Composite command that collects the distinct sender addresses of chosen mails and threads in one
 * folder. It runs GetMailsAndThreadRepresentaionsByIds as a child command with the account, the
 * folder and both id lists. It then adds each returned item's getFrom value to a set. Params is a
 * value object whose equals and hashCode cover all four fields.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;

public class GetUniqueSendersByIdsCmd extends CompositeCommand<Set<String>> {

	private final Context context;
	private final Params params;

	public GetUniqueSendersByIdsCmd(Context context, Params params) {
		this.context = context;
		this.params = params;
	}

	private Context getContext() {
		return context;
	}

	private Params getParameters() {
		return params;
	}

	@NonNull
	@Override
	protected Set<String> execute() throws AuthInterceptor.AuthError {
		// The folder id is wrapped in a one-element list because the child command's Params takes
		// a list of folders, and getOrThrow unwraps the child result.
		List<MailItem> mails = executeCommand(new GetMailsAndThreadRepresentaionsByIds(getContext(),
				new GetMailsAndThreadRepresentaionsByIds.Params(getParameters().getAccount(),
						Collections.singletonList(getParameters().getFolderId()),
						getParameters().getMailIds(),
						getParameters().getThreadIds()))).getOrThrow();

		Set<String> result = new HashSet<>();
		// A null or empty mail list returns Collections.emptySet(), which is immutable, while a
		// non-empty list returns a mutable HashSet. Callers cannot count on modifying the result.
		if (mails != null && !mails.isEmpty()) {
			for (MailItem mailItem : mails) {
				// Repeated senders collapse in the HashSet, so three mails from one address give a
				// set of size one. A null sender is stored once.
				result.add(mailItem.getFrom());
			}
			return result;
		} else {
			return Collections.emptySet();
		}
	}

	/**
	 * Groups the account, folder and id lists. equals compares the lists by content through
	 * Objects.equals.
	 */
	public static class Params {
		private final String account;
		private final long folderId;
		private final List<String> mailIds;
		private final List<String> threadIds;

		public Params(String account, long folderId, List<String> mailIds, List<String> threadIds) {
			this.account = account;
			this.folderId = folderId;
			this.mailIds = mailIds;
			this.threadIds = threadIds;
		}

		public String getAccount() {
			return account;
		}

		public long getFolderId() {
			return folderId;
		}

		public List<String> getMailIds() {
			return mailIds;
		}

		public List<String> getThreadIds() {
			return threadIds;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Params params = (Params) o;

			return folderId == params.folderId && Objects.equals(account, params.account) &&
					Objects.equals(mailIds, params.mailIds) && Objects.equals(threadIds, params.threadIds);
		}

		@Override
		public int hashCode() {
			return Objects.hash(account, folderId, mailIds, threadIds);
		}
	}
}
