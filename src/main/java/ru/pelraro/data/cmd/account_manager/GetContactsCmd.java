/*
 * Command that builds a contact list by merging contacts stored in the local database with
 * contacts read from the system address book. onExecute loads local contacts, limited and ordered
 * in SQL, and loads system contacts only when READ_CONTACTS is granted. It merges both through a
 * HashSet so equal contacts appear once, sorts the merged list in memory with ContactsComparator
 * and finally cuts it to the configured maximum. Params carry the limit, the sort mode and a flag
 * passed to the system address book query; the command runs on the "IPC" executor.
 */
package ru.pelraro.data.cmd.account_manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactMapper;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GetContactsCmd")
public class GetContactsCmd extends Command<GetContactsCmd.Params, List<Contact>> {
	private static final Log LOG = Log.getLog(GetContactsCmd.class);
	private final Context context;

	public GetContactsCmd(Context context, Params params) {
		super(params);
		this.context = context;
	}

	/**
	 * Returns an empty list when no DAO is available or the query throws SQLException; the error
	 * is only logged.
	 */
	private List<Contact> loadLocalContacts() {
		Dao dao = ContactsProvider.getDao(context, Contact.class);
		List<Contact> contacts = new ArrayList<>();
		if (dao != null) {
			try {
				QueryBuilder builder = dao.queryBuilder();
				long limit = getParams().getMaxContactsCount();
				// A limit of zero or less means no SQL limit; with a limit of 10, only the first
				// 10 rows in the chosen order are read.
				if (limit > 0) {
					builder.limit(limit);
				}
				// Priority sort is descending; otherwise rows are ordered by last name, then
				// email, both case-insensitive through SQLite's NOCASE collation.
				if (getParams().isSortByPriority()) {
					builder.orderBy("priority", false);
				} else {
					builder.orderByRaw(String.format("`%1$s` COLLATE NOCASE, `%2$s` COLLATE NOCASE",
							"lastname",
							"email"));
				}
				contacts = builder.query();
			} catch (SQLException e) {
				LOG.e("error retrieving contacts", e);
			}
		}
		return contacts;
	}

	/**
	 * Trims the merged list again because system contacts are added after the SQL limit. For
	 * example, with max 10, 8 local and 5 system contacts, the 13 merged entries become the first
	 * 10 in sorted order. subList returns a view backed by the merged list.
	 */
	private List<Contact> limitContacts(List<Contact> contacts) {
		int maxCount = getParams().getMaxContactsCount();
		if (maxCount > 0 && contacts.size() > 0) {
			return contacts.subList(0, Math.min(maxCount, contacts.size()));
		}
		return contacts;
	}

	/**
	 * mapSystemToLocal converts address book entries into Contact objects so they can be merged
	 * with local ones; without the permission the list stays empty.
	 */
	private List<Contact> loadSystemContacts() {
		List<Contact> systemContacts = new ArrayList<>();
		if (Permission.READ_CONTACTS.isGranted(context)) {
			systemContacts.addAll(ContactMapper.mapSystemToLocal(SystemAddressBookManager.getContacts(context, true, getParams().isEmptyEmailsAllowed())));
		}
		return systemContacts;
	}

	/**
	 * Deduplication relies on Contact's equals and hashCode; the set has no order, so the sort
	 * after copying it is what fixes the final order.
	 */
	private List<Contact> mergeContacts(List<Contact> contacts, List<Contact> systemContacts) {
		Set<Contact> contactsForSort = new HashSet<>();
		contactsForSort.addAll(contacts);
		contactsForSort.addAll(systemContacts);
		List<Contact> result = new ArrayList<>(contactsForSort);
		Collections.sort(result, new ContactsComparator(getParams().isSortByPriority()));
		contactsForSort.clear();
		// Reports an analytics value computed from the number of system contacts, counted before
		// deduplication.
		MailAppDependencies.analytics(context)
				.sendAddressBookSystemStateAnalytics(new TimerEvaluator("50").evaluate((long)systemContacts.size()));
		return result;
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("IPC");
	}

	@Override
	protected List<Contact> onExecute(ExecutorSelector executorSelector) {
		List<Contact> contacts = loadLocalContacts();
		List<Contact> systemContacts = loadSystemContacts();
		return limitContacts(mergeContacts(contacts, systemContacts));
	}

	public static class Params {
		private final int maxContactsCount;
		private final boolean sortByPriority;
		private final boolean emptyEmailsAllowed;

		/**
		 * Defaults to no limit, name-based sorting and the empty-emails flag off.
		 */
		public Params() {
			this(0, false);
		}

		public Params(int maxContactsCount, boolean sortByPriority) {
			this(maxContactsCount, sortByPriority, false);
		}

		public Params(int maxContactsCount, boolean sortByPriority, boolean emptyEmailsAllowed) {
			this.maxContactsCount = maxContactsCount;
			this.sortByPriority = sortByPriority;
			this.emptyEmailsAllowed = emptyEmailsAllowed;
		}

		public int getMaxContactsCount() {
			return maxContactsCount;
		}

		public boolean isEmptyEmailsAllowed() {
			return emptyEmailsAllowed;
		}

		public boolean isSortByPriority() {
			return sortByPriority;
		}

		/**
		 * Equality and hash cover all three fields, so two Params built with the same values
		 * compare equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Params params = (Params) o;
			if (maxContactsCount != params.maxContactsCount) return false;
			if (sortByPriority != params.sortByPriority) return false;
			return emptyEmailsAllowed == params.emptyEmailsAllowed;
		}

		@Override
		public int hashCode() {
			int result = maxContactsCount;
			result = 31 * result + (sortByPriority ? 1 : 0);
			result = 31 * result + (emptyEmailsAllowed ? 1 : 0);
			return result;
		}
	}

	/**
	 * Orders the merged list in memory, following the same priority or last-name-then-email
	 * ordering used for the local SQL query.
	 */
	private static class ContactsComparator implements Comparator<Contact>, Serializable {
		private static final long serialVersionUID = 1752426154794947812L;
		private final boolean mSortByPriority;

		public ContactsComparator(boolean sortByPriority) {
			mSortByPriority = sortByPriority;
		}

		@Override
		public int compare(Contact lhs, Contact rhs) {
			if (mSortByPriority && lhs.getPriority() != rhs.getPriority()) {
				// Higher priority comes first: priorities 5 and 2 give 2 - 5 = -3, so the contact
				// with 5 sorts earlier.
				return rhs.getPriority() - lhs.getPriority();
			}
			// A null last name falls back to the display name for the comparison.
			String name1 = lhs.getLastName() != null ? lhs.getLastName() : lhs.getDisplayName();
			String name2 = rhs.getLastName() != null ? rhs.getLastName() : rhs.getDisplayName();
			int nameCompare = name1.compareToIgnoreCase(name2);
			if (nameCompare != 0) {
				return nameCompare;
			} else {
				// When names tie and either email is null, the contacts count as equal and keep
				// their relative order, since Collections.sort is stable.
				if (lhs.getEmail() != null && rhs.getEmail() != null) {
					return lhs.getEmail().compareToIgnoreCase(rhs.getEmail());
				}
				return 0;
			}

		}
	}
}
