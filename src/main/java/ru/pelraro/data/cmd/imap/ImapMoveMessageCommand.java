/*
 * Moves messages, identified by UID, from one IMAP folder to another and returns a UidMatcher that
 * relates the source UIDs to the new destination UIDs. It uses the server MOVE command when that
 * is advertised, and otherwise copies, flags the source messages deleted and expunges. Destination
 * UIDs are obtained only when the server advertises UIDPLUS; without it the returned matcher stays
 * empty. If source and destination are the same, or no UIDs are given, an empty matcher is
 * returned without touching the server.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ImapMoveMessageCommand")
class ImapMoveMessageCommand extends ImapCommand<ImapMoveMessageCommand.Params, UidMatcher> {


	private static final Log log = Log.getLog(ImapMoveMessageCommand.class);

	public static class Params {

		private final long[] uids;
		private final String srcFolderName;
		private final String dstFolderName;

		public Params(long[] uids, String srcFolderName, String dstFolderName) {
			// The array is copied, so later changes by the caller alter neither the move nor
			// equals and hashCode.
			this.uids = Arrays.copyOf(uids, uids.length);
			this.srcFolderName = srcFolderName;
			this.dstFolderName = dstFolderName;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Params params = (Params) o;

			if (!Arrays.equals(uids, params.uids)) return false;
			if (!srcFolderName.equals(params.srcFolderName)) return false;
			return dstFolderName.equals(params.dstFolderName);

		}

		@Override
		public int hashCode() {
			int result = Arrays.hashCode(uids);
			result = 31 * result + srcFolderName.hashCode();
			result = 31 * result + dstFolderName.hashCode();
			return result;
		}

	}

	public ImapMoveMessageCommand(Params params, IMAPStore iStore) {
		super(params, iStore);
	}

	/**
	 * Takes the destination uid from each AppendUID, keeping the array order.
	 */
	private long[] extractUids(AppendUID[] uids) {
		long[] result = new long[uids.length];
		for (int i = 0; i < uids.length; i++) {
			result[i] = uids[i].uid;
		}
		return result;
	}

	/**
	 * Used only for rollback: it opens the destination read-write, flags the given copies deleted
	 * and expunges them on close.
	 */
	private void markDeleted(IMAPFolder dstFolder, long[] uids) throws MessagingException {
		try {
			dstFolder.open(Folder.READ_WRITE);
			Message[] msgs = ImapUtils.getMessagesByUids(dstFolder, uids);
			dstFolder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);
		} finally {
			closeFolderExpunge(dstFolder);
		}
	}

	private AppendUID[] moveByCopyAndExpunge(IMAPStore store) throws MessagingException {
		IMAPFolder srcFolder = (IMAPFolder) store.getFolder(getParams().srcFolderName);
		IMAPFolder dstFolder = (IMAPFolder) store.getFolder(getParams().dstFolderName);
		AppendUID[] uids = null;
		try {
			srcFolder.open(Folder.READ_WRITE);
			Message[] messages = ImapUtils.getMessagesByUids(srcFolder, getParams().uids);
			log.d(messages.length + " messages will be moved");
			if (getStore().hasCapability("UIDPLUS")) {
				// With UIDPLUS the copy returns AppendUID entries carrying the new UIDs; otherwise
				// uids stays null.
				uids = srcFolder.copyUIDMessages(messages, dstFolder);
			} else {
				srcFolder.copyMessages(messages, dstFolder);
			}

			// If flagging or expunge fails, the source flags are cleared and the folder is closed
			// keeping its messages. The copies in the destination are deleted only when their UIDs
			// are known, so without UIDPLUS duplicates remain there. The exception is then
			// rethrown.
			try {
				srcFolder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
				srcFolder.expunge();
			} catch (MessagingException e) {
				srcFolder.setFlags(messages, new Flags(Flags.Flag.DELETED), false);// remove "deleted" flag to avoid accidental deletion
				closeFolderKeepMessages(srcFolder);
				if (uids != null) {
					markDeleted(dstFolder, extractUids(uids)); // mark already copied messages in the destination as deleted
				}
				throw e;
			}
		} finally {
			closeFolderExpunge(srcFolder);
		}

		return uids;
	}

	/**
	 * Used when the server advertises MOVE: a single-step move, returning new UIDs only when
	 * UIDPLUS is also advertised.
	 */
	private AppendUID[] moveWithUidPlus(IMAPStore store) throws MessagingException {
		IMAPFolder srcFolder = (IMAPFolder) store.getFolder(getParams().srcFolderName);
		AppendUID[] uids = null;

		try {
			Folder dstFolder = store.getFolder(getParams().dstFolderName);
			srcFolder.open(Folder.READ_WRITE);
			Message[] messages = ImapUtils.getMessagesByUids(srcFolder, getParams().uids);
			if (getStore().hasCapability("UIDPLUS")) {
				uids = srcFolder.moveUIDMessages(messages, dstFolder);
			} else {
				srcFolder.moveMessages(messages, dstFolder);
			}
		} finally {
			closeFolderExpunge(srcFolder);
		}

		return uids;
	}

	private AppendUID[] moveMessages(IMAPStore store) throws MessagingException {
		// MOVE support chooses the path; both paths return null uids when UIDPLUS is absent.
		return store.hasCapability("MOVE") ? moveWithUidPlus(store) : moveByCopyAndExpunge(store);
	}

	@Override
	protected UidMatcher executeInStore(IMAPStore store) throws MessagingException, IOException {
		UidMatcher uidsTable = new UidMatcher();
		// Same-folder moves and empty UID lists are no-ops that return an empty matcher.
		if (getParams().dstFolderName.equals(getParams().srcFolderName) || getParams().uids.length <= 0) {
			return uidsTable;
		}
		AppendUID[] uids = moveMessages(store);
		// Mappings are added only when destination UIDs are known. Ids built from the requested
		// source UIDs are passed alongside ids built from the returned AppendUIDs.
		if (uids != null) {
			uidsTable.addMappings(uidsTable.idsFromUids(getParams().srcFolderName, getParams().uids),
					uidsTable.idsFromAppendUids(getParams().dstFolderName, uids));
		}
		return uidsTable;
	}
}
