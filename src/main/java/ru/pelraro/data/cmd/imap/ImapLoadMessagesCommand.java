/*
 * Loads one page of messages from an IMAP folder for a requested index range and maps them into
 * MailMessage entities. executeInStore looks up the folder and returns an empty result for folders
 * that cannot hold messages or are empty. Otherwise it opens the folder read-only, fetches a
 * window of messages through fetchMessagesInRange, checks for cancellation and maps the page with
 * the inherited fetchMessages. The activation state provider is notified on the early-return path
 * and, through finally, after any outcome once the folder has messages.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;
import com.sun.mail.imap.MessageDateAndUidComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapLoadMessagesCommand")
class ImapLoadMessagesCommand extends BaseMessagesFetchCommand<ImapLoadMessagesCommand.Params, ImapLoadMessagesCommand.Result> {

	private final static Log log = Log.getLog(ImapLoadMessagesCommand.class);
	private final ImapActivationStateProvider activationStateProvider;

	/**
	 * Request value holding the folder to read and the index range wanted within it. Equality and
	 * hash use both fields, so neither may be null.
	 */
	public static class Params {
		private final MailBoxFolder folder;
		private final Range selectRange;

		public Params(MailBoxFolder folder, Range selectRange) {
			this.folder = folder;
			this.selectRange = selectRange;
		}

		public MailBoxFolder getFolder() {
			return folder;
		}

		public Range getSelectRange() {
			return selectRange;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			Params params = (Params) o;

			if (!folder.equals(params.folder)) {
				return false;
			}
			return selectRange.equals(params.selectRange);
		}

		@Override
		public int hashCode() {
			int result = folder.hashCode();
			result = 31 * result + selectRange.hashCode();
			return result;
		}

		@Override
		public String toString() {
			return "Params{" +
					"mSelectRange=" + selectRange +
					'}';
		}
	}

	/**
	 * Holds either a copy of the folder with fresh counts or, when nothing was loaded, the
	 * requested folder unchanged, together with the mapped messages.
	 */
	public static class Result {

		private final MailBoxFolder folder;
		private final List<MailMessage> messages;

		public Result(MailBoxFolder folder, List<MailMessage> messages) {
			this.folder = folder;
			this.messages = messages;
		}

		public MailBoxFolder getFolder() {
			return folder;
		}

		public List<MailMessage> getMessages() {
			return messages;
		}
	}

	public ImapLoadMessagesCommand(Params params, IMAPStore store, ImapActivationStateProvider activationStateProvider) {
		super(params, store);
		this.activationStateProvider = activationStateProvider;
	}

	/**
	 * Returns, in input order, every message whose received date is shared with another message;
	 * for example, dates A, B, A, C give the first and third messages. It reads received dates, so
	 * internal dates must already be fetched, and a null date is counted like any other value.
	 */
	private Message[] filterByDuplicateDate(Message[] msgs) throws MessagingException {
		Set<Date> dates = new HashSet<Date>();
		Set<Date> duplicateDates = new HashSet<Date>();
		for (Message msg : msgs) {
			Date date = msg.getReceivedDate();
			if (dates.contains(date)) {
				duplicateDates.add(date);
			} else {
				dates.add(date);
			}
		}
		List<Message> duplicates = new ArrayList<Message>(duplicateDates.size() * 2);
		for (Message msg : msgs) {
			if (duplicateDates.contains(msg.getReceivedDate())) {
				duplicates.add(msg);
			}
		}

		return duplicates.toArray(new Message[duplicates.size()]);
	}

	/**
	 * Reads a whole window of messages anchored at the folder's newest end rather than only the
	 * requested slice, then sorts that window and copies the slice out. The window length is the
	 * selected range's last index rounded up to the next multiple of 500 and capped at the message
	 * count. The first shift makes the window one-based, as getMessages needs, and the second
	 * shift moves it so its last index equals the message count. For example, with 1200 messages
	 * and a selection ending at index 19, the window covers the last 500 messages, ending at
	 * number 1200.
	 */
	private Message[] fetchMessagesInRange(Folder folder, Range selectedRange) throws MessagingException {
		Range fullRange = Range.fromOffsetAndLength(0, folder.getMessageCount());
		Range parsedRange = selectedRange.intersect(fullRange);

		final int pageSize = 500;
		Range paginatedRange = Range.fromOffsetAndLength(0,
		                                                 ((parsedRange.getLast() / pageSize) + 1) * pageSize).intersect(fullRange).shift(1);
		paginatedRange = paginatedRange.shift(fullRange.getLength() - paginatedRange.getLast());

		long start = System.currentTimeMillis();
		Message[] retrieved = folder.getMessages(paginatedRange.getOffset(), paginatedRange.getLast());
		fetchInternalDate(folder, retrieved);
		// UIDs are fetched only for messages whose received dates collide, so the date-and-UID
		// sort has a UID wherever dates alone cannot order them. This step must follow
		// fetchInternalDate, because the filter reads received dates.
		fetchUid(folder, filterByDuplicateDate(retrieved));
		Arrays.sort(retrieved, new MessageDateAndUidComparator());

		// The selected offset indexes into the sorted window, not into the folder's own message
		// numbers. The copy length is the selected range clipped to the folder size.
		int length = parsedRange.getLength();
		Message[] page = new Message[length];
		System.arraycopy(retrieved, parsedRange.getOffset(), page, 0, length);
		long executionTime = System.currentTimeMillis() - start;
		float averageFetchTime = (float) executionTime / retrieved.length;
		String report = String.format("Time table fetch took %dms. Approx. %sms per item. %d items fetched.",
		                              executionTime, averageFetchTime, retrieved.length);
		log.d(report);

		return page;
	}

	/**
	 * Copies the requested folder's fields into a new MailBoxFolder and overwrites its total and
	 * unread counts with the server's current values. It is called before the folder is opened.
	 */
	private MailBoxFolder toMailBoxFolder(Folder folder) throws MessagingException {
		MailBoxFolder mailBoxFolder = new MailBoxFolder();
		MailBoxFolder.map(getParams().folder, mailBoxFolder);
		mailBoxFolder.setMessagesCount(folder.getMessageCount());
		mailBoxFolder.setUnreadMessagesCount(folder.getUnreadMessageCount());

		return mailBoxFolder;
	}

	@Override
	protected Result executeInStore(IMAPStore store) throws MessagingException, CancelledException {
		log.d((String.format("Processing request for messages range %d:%d in folder %s",
		                     getParams().getSelectRange().getOffset(),
		                     getParams().getSelectRange().getLast(),
		                     getParams().getFolder().getFullName())));
		Folder imapFolder = store.getFolder(getParams().getFolder().getFullName());

		// A folder that cannot hold messages, or holds none, short-circuits with an empty list and
		// the requested folder unchanged, and is never opened.
		if ((imapFolder.getType() & Folder.HOLDS_MESSAGES) == 0 || imapFolder.getMessageCount() <= 0) {
			activationStateProvider.onMessagesLoaded();
			return new Result(getParams().folder, Collections.<MailMessage>emptyList());
		}
		try {
			MailBoxFolder mailBoxFolder = toMailBoxFolder(imapFolder);

			imapFolder.open(Folder.READ_ONLY);
			Message[] pageMessages = fetchMessagesInRange(imapFolder, getParams().getSelectRange());
			// Cancellation is checked between the fetch and the mapping, so a cancelled request
			// skips mapping the page.
			checkCancelled();

			List<MailMessage> mapped = fetchMessages(imapFolder, getParams().folder, pageMessages);
			return new Result(mailBoxFolder, mapped);
		} finally {
			closeFolderKeepMessages(imapFolder);
			activationStateProvider.onMessagesLoaded();
		}
	}
}
