/*
 * Prefetches the attachments of one mail into the local cache, optionally within a byte budget.
 * The constructor queues a database lookup of the mail content. onExecuteCommand reacts to each
 * finished command in turn: the content leads to a SelectAttachments query, that query fills the
 * attachment queue, and each download result calls prefetchNext to pull the next attachment. One
 * download command is queued per step, and the remaining budget and downloaded total are fields
 * updated between steps. Commands added after stopPrefetch are dropped by the parent, which ends
 * the chain.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "MailAttachmentsPrefetch")
public class MailAttachmentsPrefetch extends OrdinaryPrefetch {

	private static final Log log = Log.getLog(MailAttachmentsPrefetch.class);
	private final Context appContext;
	private List<Attach> attaches;
	private String mailId;
	private String senderAddress;
	/**
	 * Remaining byte budget. onAttachesDownloaded lowers it by each batch's bytes on disk, so
	 * later attachments must fit in what is left.
	 */
	private long sizeLimit;
	/**
	 * True only when the caller passed -1; any other value, including 0, is treated as a limit.
	 */
	private final boolean noLimit;

	/**
	 * Running total of the bytes of downloaded files, reported as the data of each OK result set
	 * by prefetchNext.
	 */
	private long downloadedSize = 0;
	
	public MailAttachmentsPrefetch(Context context, MailboxContext mailboxContext, String mailId) {
		// -1 selects unlimited mode.
		this(context, mailboxContext, mailId, -1);
	}

	public MailAttachmentsPrefetch(Context context, MailboxContext mailboxContext, String mailId, long sizeLimitBytes) {
		super(context, mailboxContext);
		appContext = context;
		attaches = Collections.synchronizedList(new ArrayList<Attach>());
		this.mailId = mailId;
		this.sizeLimit = sizeLimitBytes;
		noLimit = (sizeLimit == -1);
		// Queuing here means the chain starts when this command is executed. If storage is
		// unavailable nothing is queued and no attachment is fetched.
		requestMailContent();
	}

	private String getLoginName() {
		return getLogin();
	}

	private void requestMailContent() {
		if (!DirectoryRepository.from(getContext()).isExternalStorageAvailable()) {
			log.w("Attachments will not be prefetched because storage is unavailable");
			return;
		}
		SelectMailContent cmd = new SelectMailContent(appContext, new SelectMailContent.Params(mailId, getLoginName()));
		addCommand(cmd);
	}

	private boolean isUnlimited() {
		return noLimit;
	}

	private void downloadAttach(Attach attach) {
		// An attachment already in the cache is not queued; the next one is taken at once.
		if (!AttachmentHelper.isCachedFileExists(appContext, getLogin(), mailId, senderAddress, attach)) {
			log.d("Attachment prefetcher");
			// Each download command carries one attachment, so the next one is requested only
			// after this one reports back through onExecuteCommand.
			AttachesDownloadCmd cmd = new AttachesDownloadCmd(appContext, getMailboxContext(), Collections.singletonList(attach), senderAddress, mailId, null, null);
			addCommand(cmd);
		} else {
			prefetchNext();
		}
	}

	private void prefetchNext() {
		// Takes from the head, so attachments go in the order the query returned them; an empty
		// queue ends the chain.
		Attach attach = attaches.isEmpty() ? null : attaches.remove(0);
		if (attach != null) {
			// Strict comparison against the remaining budget. With sizeLimit 1000, a 400-byte file
			// downloads and leaves 600; a following 700-byte file is skipped, and so is one of
			// exactly 600. The declared size is compared here, while the budget shrinks by the
			// files' real length.
			if (isUnlimited() || attach.getFileSizeInBytes() < sizeLimit) {
				log.d("Current attach path : " +  attach.getPrefetchPath() + " with size : " + attach.getFileSizeInBytes());
				downloadAttach(attach);
			} else {
				// A skipped attachment recurses straight to the next one, so oversized attachments
				// cost no command.
				prefetchNext();
			}
		}
		// The result is set on every step, so the latest result holds the bytes downloaded up to
		// this point.
		setResult(new CommandStatus.OK<>(downloadedSize));
	}

	private  <T> void onAttachesDownloaded(T result) {
		// A failed or cancelled download adds nothing to the totals but still falls through to
		// prefetchNext, so one failure does not stop the remaining attachments.
		if (result instanceof CommandStatus.OK && !isCancelled()) {
			HashMap<String, AttachRequest.Result> attachesResult = ((CommandStatus.OK<HashMap<String, AttachRequest.Result>>) result).getData();
			log.d("On attachments downloaded " + attachesResult.size());
			long loadedSizeBytes = 0;
			for (Map.Entry<String, AttachRequest.Result> e: attachesResult.entrySet()) {
				final File attachmentFile = e.getValue().getFile();
				// Counts the real lengths of the files on disk, not the declared sizes.
				loadedSizeBytes += attachmentFile.length();
			}
			log.d("Total attachments size bytes = " + loadedSizeBytes);
			downloadedSize += loadedSizeBytes;
			log.d("Downloaded attaches size bytes = " + downloadedSize);
			// In unlimited mode sizeLimit stays -1 and is never compared.
			if (!isUnlimited()) {
				sizeLimit -= loadedSizeBytes;
			}
		}
		prefetchNext();
	}

	@Override
	@CheckForNull
	@Nullable
	@SuppressWarnings({"unchecked", "ThrowableResultOfMethodCallIgnored"})
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
		// The parent runs the command first; the branches below only queue follow-up work based on
		// its result.
		T result = super.onExecuteCommand(cmd, selector);
		if (cmd instanceof SelectMailContent && result != null) {
			AsyncDbHandler.CommonResponse realResult = (AsyncDbHandler.CommonResponse) result;
			MailMessageContent mailContent = (MailMessageContent) realResult.getItem();
			if (mailContent != null) {
				senderAddress = mailContent.getFrom();
				// mailId now takes the content's id, which the attachment query and every later
				// download and cache check use.
				mailId = mailContent.getId();
				AccountAndIDParams<String> selectAttachesParams = new AccountAndIDParams<>(mailId, getLoginName());
				SelectAttachments attachesCmd = new SelectAttachments(appContext, selectAttachesParams);
				addCommand(attachesCmd);
			} else {
				// Without a content row the prefetch ends with this status and no attachment query
				// is queued.
				setResult(new MESSAGE_CONTENT_NOT_FOUND());
			}
		} else if (cmd instanceof SelectAttachments && result != null) {
			AsyncDbHandler.CommonResponse<Attach, String> response = (AsyncDbHandler.CommonResponse<Attach, String>) result;
			if (response.hasException() || response.getItems() == null) {
				setResult(new ATTACHMENTS_NOT_FOUND());
			} else {
				// Replaces the queue with a copy of the rows, then starts the first download.
				attaches = Collections.synchronizedList(new ArrayList<>(response.getItems()));
				log.d("Attachments list size = " + attaches.size());
				prefetchNext();
			}
		} else if (cmd instanceof AttachesDownloadCmd && result != null) {
			// An attachment-not-found status is returned without calling onAttachesDownloaded.
			if (!(result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND)) {
				onAttachesDownloaded(result);
			}
		}
		return result;
	}

	/**
	 * Status set when no content row is found for the mail id.
	 */
	public static class MESSAGE_CONTENT_NOT_FOUND extends CommandStatus.NOT_EXECUTED<Void> {
		MESSAGE_CONTENT_NOT_FOUND() {
		}
	}

	/**
	 * Status set when the attachment query reports an exception or returns no list.
	 */
	public static class ATTACHMENTS_NOT_FOUND extends CommandStatus.NOT_EXECUTED<Void> {
		ATTACHMENTS_NOT_FOUND() {
		}
	}

}
