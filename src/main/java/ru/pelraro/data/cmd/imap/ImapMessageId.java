/*
 * Identifies a server message by folder name and UID plus a timestamp, with equality and hash over
 * all three. The same UID with a different timestamp is therefore a different id, and a null
 * folder name makes equals and hashCode throw.
 */
package ru.pelraro.data.cmd.imap;

class ImapMessageId {

	private final String folderName;
	private final long uid;
	private final long timestamp;

	/**
	 * Arguments come as folder name, timestamp, then UID, not in field order; swapping the two
	 * longs still compiles.
	 */
	public ImapMessageId(String folderName, long timestamp, long uid) {
		this.folderName = folderName;
		this.uid = uid;
		this.timestamp = timestamp;
	}

	public String getFolderName() {
		return folderName;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getUid() {
		return uid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ImapMessageId imapUrl = (ImapMessageId) o;

		if (uid != imapUrl.uid) {
			return false;
		}
		if (timestamp != imapUrl.timestamp) {
			return false;
		}
		return folderName.equals(imapUrl.folderName);
	}

	@Override
	public int hashCode() {
		int result = folderName.hashCode();
		result = 31 * result + (int) (uid ^ (uid >>> 32));
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		return result;
	}
}
