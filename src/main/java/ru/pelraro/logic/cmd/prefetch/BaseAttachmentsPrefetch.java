/*
 * Downloads attachments in the background while keeping the account's attachment files under a
 * configured byte budget. Construction checks storage, then queues either a recursive listing of
 * the account directory or, when that directory is missing, the subclass's message select straight
 * away. Each completed command comes back through onExecuteCommand, which queues the next step:
 * listing, then size sum, then select, then one attachment download at a time. freeSizeBytes is
 * the shared budget: it starts at the full limit, is reset from the stored files' size, and
 * shrinks with each download, and the chain stops once it reaches zero or below.
 */
package ru.pelraro.logic.cmd.prefetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.fs.CollectAllFilesOnDirectoriesRecursiveCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public abstract class BaseAttachmentsPrefetch<V extends Command<?, ?>> extends OrdinaryPrefetch {

	private final Log log = Log.getLog(this);

	private final long totalSizeBytes;
	private final Command<?, ?> selectCmd;
	private final DirectoryRepository directoryRepository;

	private final Set<File> collectedFiles;
	private List<MailMessage> attachmentMessages = new ArrayList<>();
	private final MailboxContext mailboxContext;
	private long freeSizeBytes;


	public BaseAttachmentsPrefetch(CommonDataManager manager, MailboxContext params, V selectCmd) {
		super(manager, params);
		this.mailboxContext = params;
		this.selectCmd = selectCmd;
		directoryRepository = Locator.from(getContext()).locate(DirectoryRepository.class);
		collectedFiles = new HashSet<>();
		// configured limit is in megabytes
		totalSizeBytes = ConfigurationRepository.getRepository(getContext()).getConfiguration().getPrefetchAttachmentsMaxSizeMb() * 1048576L;
		freeSizeBytes = totalSizeBytes;
		// Runs last, after the budget fields and selectCmd are set, because the steps it queues
		// read them.
		checkStorageAndPrefetch();
	}

	private void collectAttachmentFiles() {
		final File accountDir = directoryRepository.findAccountDir(getLogin());
		if (accountDir != null && accountDir.exists()) {
			addCommand(new CollectAllFilesOnDirectoriesRecursiveCmd(Collections.singleton(accountDir)));
		} else {
			// With no account directory there are no stored files to count, so the select runs
			// against the full budget.
			addCommand(selectCmd);
		}
	}

	private void checkStorageAndPrefetch() {
		final DirectoryRepository directoryRepository = DirectoryRepository.from(getContext());
		if (directoryRepository.isExternalStorageAvailable()) {
			collectAttachmentFiles();
		} else {
			// Nothing is queued in this case, so no attachment is fetched.
			log.w("Attachments will not be prefetched because storage is unavailable");
		}
	}

	private void onAttachmentsSizeCalculated(long attachmentsSizeBytes) {
		log.d("All attachments size bytes = " + attachmentsSizeBytes);
		// E.g. a 52428800-byte limit with 41943040 bytes already stored leaves 10485760. If stored
		// files meet or exceed the limit, the select is never queued and nothing is downloaded.
		freeSizeBytes = totalSizeBytes - attachmentsSizeBytes;
		log.d("Free memory for prefetch attachments size bytes  = " + freeSizeBytes);
		if (freeSizeBytes > 0) {
			addCommand(selectCmd);
		}
	}

	private void onAttachmentFilesCollected(Collection<File> files) {
		for (File file : files) {
			// .nomedia marker files are left out of the count, and the set drops duplicate files.
			if (!file.getName().equals(".nomedia")) {
				collectedFiles.add(file);
			}
		}
		log.d("All attachments files size = " + collectedFiles.size());

		if (collectedFiles.size() != 0) {
			// With no files left, the select is queued directly and the budget stays at the full
			// limit.
			addCommand(new CalculateSizeAttachments(collectedFiles));
		} else {
			addCommand(selectCmd);
		}
	}

	private void onAttachmentDownloaded(long downloadedAttachmentsBytes) {
		log.d("Downloaded attachments size bytes = " + downloadedAttachmentsBytes);
		// The size comes from the OK status of the download command, and the next download is
		// queued only while budget remains.
		freeSizeBytes -= downloadedAttachmentsBytes;
		log.d("Free memory for prefetch attachments size bytes  = " + freeSizeBytes);
		if (freeSizeBytes > 0) {
			prefetchNextAttachment();
		}
	}

	private void prefetchNextAttachment() {
		if (!attachmentMessages.isEmpty()) {
			// remove(0) takes each message once, and the budget remaining at this moment is passed
			// to the download command.
			addCommand(new MailAttachmentsPrefetch(context, mailboxContext, attachmentMessages.remove(0).getId(), freeSizeBytes));
		}
	}

	@NonNull
	public abstract <T> List<MailMessage> extractMessages(@NonNull T result);

	@Override
	@SuppressWarnings("unchecked")
	@CheckForNull
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		final T response = super.onExecuteCommand(command, selector);
		log.d("Command " + command + " completed with result : " + response);
		if (response == null) {
			// A null result stops the chain, since no follow-up command is queued.
			return response;
		}
		if (command instanceof CollectAllFilesOnDirectoriesRecursiveCmd) {
			onAttachmentFilesCollected((Collection<File>) response);
		} else if (command instanceof CalculateSizeAttachments) {
			onAttachmentsSizeCalculated((Long) response);
		} else if (command == selectCmd) {
			attachmentMessages = Collections.synchronizedList(extractMessages(response));
			log.d(attachmentMessages.size() + " headers with attaches to prefetch");
			prefetchNextAttachment();
		} else if (command instanceof MailAttachmentsPrefetch && NetworkCommand.statusOK(response) && !isCancelled()) {
			onAttachmentDownloaded(((CommandStatus.OK<Long>) response).getData());
		}
		return response;
	}
}
