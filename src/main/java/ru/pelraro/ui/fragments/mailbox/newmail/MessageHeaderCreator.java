/*
 * Builds the text lines placed above quoted mail: either a one-line reply attribution, or a
 * forwarded block listing sender, recipients, date and subject. The injected HeaderFormatter
 * formats addresses and the subject and supplies the newline sequence, so the same code can serve
 * different output formats.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.util.DateFormat;

public class MessageHeaderCreator {
	
	private final HeaderFormatter headerFormatter;
	
	private final Context context;

	public MessageHeaderCreator(Context context, HeaderFormatter headerFormatter) {
		this.context = context;
		this.headerFormatter = headerFormatter;		
	}

	/**
	 * Produces "<long date> <sender symbol> <formatted from>:" on a single line.
	 */
	public String formatReplyHeader(final MessageContentEntity mailMessageContent) {
		final String formattedFrom = headerFormatter.formatAddress(mailMessageContent.getFromFull());

		return DateFormat.formatLongDate(mailMessageContent.getFullDate())
				+ " " + context.getString(R.string.reply_header_sender_symbol) + " " + formattedFrom + ":";
	}

	/**
	 * The date and subject lines are always written, while From, To and Cc appear only when
	 * present. The subject line has no trailing newline.
	 */
	public String formatForwardedHeader(final MessageContentEntity mailMessageContent) {
		final StringBuilder builder = new StringBuilder();
		builder.append("-------- ")
				.append(context.getString(R.string.forwarded_message))
				.append(" --------")
				.append(headerFormatter.newLineSequence());

		appendAddressLine(builder, R.string.mailbox_from, mailMessageContent.getFromFull());
		appendAddressLine(builder, R.string.mailbox_to, mailMessageContent.getTo());
		appendAddressLine(builder, R.string.mailbox_cc, mailMessageContent.getCC());

		return builder.append(context.getString(R.string.forward_header_date_symbol))
				.append(" ")
				.append(DateFormat.formatLongDate(mailMessageContent.getFullDate()))
				.append(headerFormatter.newLineSequence())
				.append(context.getString(R.string.forward_header_subject_symbol))
				.append(" ")
				.append(headerFormatter.formatSubject(mailMessageContent.getSubject()))
				.toString();
	}

	/**
	 * Null or empty values are skipped, so an absent Cc leaves no blank label line.
	 */
	private void appendAddressLine(StringBuilder builder, @StringRes int headerCellResId, String headerCellText) {
		if(!TextUtils.isEmpty(headerCellText)) {
			final String formattedSender = headerFormatter.formatAddress(headerCellText);
			builder.append(context.getString(headerCellResId));
			builder.append(" ");
			builder.append(formattedSender);
			builder.append(headerFormatter.newLineSequence());
		}
	}
}
