/*
 * Carries the data for a mail to be composed: recipients, cc, bcc, subject, body, attachments,
 * header info, a smart-reply flag and an optional parsing exception. Callers collect values
 * through the nested Builder, and build() fixes them in a new instance. Builder setters ignore
 * null, and the array setters copy their input. The object can be passed as Serializable or as a
 * Parcelable, and the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. Array getters return copies, so callers cannot change the stored addresses.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

public class NewMailParameters implements Serializable, Parcelable {

	private static final long serialVersionUID = -6757447816877191413L;

	private final ArrayList<MailAttacheEntry> attachments;
	private final String[] bcc;
	private final String body;
	private final String[] cc;
	private final HeaderInfo headerInfo;
	private final String messageId;
	private final String subject;
	private final String[] recipients;
	/**
	 * Unlike the other fields this one is not final. It is not part of the Parcel layout, so it is
	 * null on instances created through CREATOR.
	 */
	private Exception parsingException;
    private final boolean isSmartReplyChanged;

	/**
	 * Mutable collector of values. Its defaults are an empty subject, body and message id, an
	 * empty attachment list, and null address arrays. There is no setter for messageId, so it
	 * stays empty on this path.
	 */
	public static class Builder {
		private ArrayList<MailAttacheEntry> attachments = new ArrayList<MailAttacheEntry>();
		private String[] bcc;
		private String body = "";
		private String[] cc;
		private HeaderInfo headerInfo;
		private String messageId = "";
		private String subject = "";
		private String[] recipients;
		private Exception parsingException;
        private boolean isSmartReplyChanged;

		public NewMailParameters build() {
			return new NewMailParameters(this);
		}

		/**
		 * These package-private readers let code in the same package inspect what was set before
		 * build() is called.
		 */
		ArrayList<MailAttacheEntry> getAttachments() {
			return attachments;
		}

		String getSubject() {
			return subject;
		}

		/**
		 * Stores the given list itself, not a copy. Later changes to that list show up through the
		 * built object's getAttachments.
		 */
		public Builder setAttachments(ArrayList<MailAttacheEntry> attachments) {
			this.attachments = attachments;
			return this;
		}

		/**
		 * A null argument leaves the previous value in place rather than clearing it. A non-null
		 * array is copied, so the caller's later edits do not reach the builder.
		 */
		public Builder setBcc(String[] bcc) {
			if (bcc != null) {
				this.bcc = Arrays.copyOf(bcc, bcc.length);
			}
			return this;
		}

		/**
		 * Null keeps the earlier body, which is empty by default. Any CharSequence is flattened
		 * with toString, so only its plain text is kept.
		 */
		public Builder setBody(CharSequence body) {
			if (body != null) {
				this.body = body.toString();
			}
			return this;
		}

		public Builder setCc(String[] cc) {
			if (cc != null) {
				this.cc = Arrays.copyOf(cc, cc.length);
			}
			return this;
		}

		public Builder setHeaderInfo(HeaderInfo headerInfo) {
			this.headerInfo = headerInfo;
			return this;
		}

        public Builder setSmartReplyChanged(boolean isSmartReplyChanged) {
            this.isSmartReplyChanged = isSmartReplyChanged;
            return this;
        }

		public Builder setParsingException(Exception e) {
			this.parsingException = e;
			return this;
		}

		public Builder setSubject(CharSequence subject) {
			if (subject != null) {
				this.subject = subject.toString();
			}
			return this;
		}

		/**
		 * The list must not be null. It is turned into an array and passed to the array overload,
		 * which copies it once more.
		 */
		public Builder setRecipients(@NotNull List<String> value) {
			return setRecipients(value.toArray(new String[value.size()]));
		}

		public Builder setRecipients(String[] recipients) {
			if (recipients != null) {
				this.recipients = Arrays.copyOf(recipients, recipients.length);
			}
			return this;
		}
	}

	/**
	 * Takes the builder's values as they are, because the address arrays were already copied by
	 * the setters.
	 */
	protected NewMailParameters(Builder builder) {
		messageId = builder.messageId;
		body = builder.body;
		subject = builder.subject;
		attachments = builder.attachments;
		recipients = builder.recipients;
		cc = builder.cc;
		bcc = builder.bcc;
		headerInfo = builder.headerInfo;
		parsingException = builder.parsingException;
        isSmartReplyChanged = builder.isSmartReplyChanged;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads three strings and the attachment list, then recipients, cc and bcc. Each array has a
	 * presence byte and, when that byte is 1, a length followed by the items. Header info and the
	 * flag byte come last. The separate length is needed because readStringArray fills an array
	 * that must already have the matching size.
	 */
	protected NewMailParameters(Parcel in) {
		messageId = in.readString();
		body = in.readString();
		subject = in.readString();
		// readList appends into an existing list, so the list is created first. MailAttacheEntry's
		// class loader is used to unmarshal the elements.
		attachments = new ArrayList<MailAttacheEntry>();
		in.readList(attachments, MailAttacheEntry.class.getClassLoader());
		if (in.readByte() == 1) {
			final int recipientsLength = in.readInt();
			recipients = new String[recipientsLength];
			in.readStringArray(recipients);
		} else {
			recipients = null;
		}
		if (in.readByte() == 1) {
			final int ccLength = in.readInt();
			cc = new String[ccLength];
			in.readStringArray(cc);
		} else {
			cc = null;
		}
		if (in.readByte() == 1) {
			final int bccLength = in.readInt();
			bcc = new String[bccLength];
			in.readStringArray(bcc);
		} else {
			bcc = null;
		}
		headerInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
        isSmartReplyChanged = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(messageId);
		dest.writeString(body);
		dest.writeString(subject);
		dest.writeList(attachments);
		// Example: recipients {"first", "second"} is written as byte 1, int 2, then the two
		// strings. A null array is written as byte 0 alone, so null and empty stay distinct after
		// reading.
		final byte hasRecipients = (byte) ((recipients != null) ? 1 : 0);
		dest.writeByte(hasRecipients);
		if (recipients != null) {
			dest.writeInt(recipients.length);
			dest.writeStringArray(recipients);
		}
		final byte hasCc = (byte) ((cc != null) ? 1 : 0);
		dest.writeByte(hasCc);
		if (cc != null) {
			dest.writeInt(cc.length);
			dest.writeStringArray(cc);
		}
		final byte hasBcc = (byte) ((bcc != null) ? 1 : 0);
		dest.writeByte(hasBcc);
		if (bcc != null) {
			dest.writeInt(bcc.length);
			dest.writeStringArray(bcc);
		}
		dest.writeParcelable(headerInfo, flags);
        // The flag is written as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(isSmartReplyChanged ? (byte)1 : 0);
	}

	/**
	 * Android locates this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<NewMailParameters> CREATOR = new Parcelable.Creator<NewMailParameters>() {
		@Override
		public NewMailParameters createFromParcel(Parcel in) {
			return new NewMailParameters(in);
		}

		@Override
		public NewMailParameters[] newArray(int size) {
			return new NewMailParameters[size];
		}
	};

	public ArrayList<MailAttacheEntry> getAttachments() {
		return attachments;
	}

	/**
	 * Returns a copy, or null when no bcc was ever set.
	 */
	public String[] getBcc() {
		return bcc != null ? Arrays.copyOf(bcc, bcc.length) : null;
	}

	public CharSequence getBody() {
		return body;
	}

	public String[] getCc() {
		return cc != null ? Arrays.copyOf(cc, cc.length) : null;
	}

	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	public String getMessageId() {
		return messageId;
	}

	public Exception getParsingException() {
		return parsingException;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * The recipients field is exposed under the name "to".
	 */
	public String[] getTo() {
		return recipients != null ? Arrays.copyOf(recipients, recipients.length) : null;
	}

    public boolean isSmartReplyChanged() {
        return isSmartReplyChanged;
    }

    /**
     * cc, bcc, header info and the smart-reply flag are left out of this text.
     */
    @Override
	public String toString() {
		return "NewMailParameters [messageId=" + messageId + ", body=" + body + ", subject=" + subject + ", attachments=" + attachments
				+ ", to=" + Arrays.toString(recipients) + "]";
	}
}
