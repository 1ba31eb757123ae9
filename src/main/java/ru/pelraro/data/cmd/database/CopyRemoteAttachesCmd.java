/*
 * Copies attachment sources into files in the sending login's mail directory and points each
 * attachment's URI at its copy; the work runs on the FILE_IO executor. Each eligible attachment is
 * read through the content resolver and written under a name derived from its path, size and
 * extension, and the copy is skipped if that file already exists. Processing stops with an ERROR
 * status on an I/O failure, or when an attachment's path lies inside an account directory.
 * Attachments handled before that point keep their new URIs.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logTag = "CopyRemoteAttachesCmd", logLevel = Level.D)
public class CopyRemoteAttachesCmd extends Command<Collection<AttachPersistInfo>, CommandStatus<?>> {

	private static final Log log = Log.getLog(CopyRemoteAttachesCmd.class);
	private final Context context;

	public CopyRemoteAttachesCmd(final Collection<AttachPersistInfo> infos, final Context context) {
		super(infos);
		this.context = context;
	}

	/**
	 * An attachment qualifies only if it is not removed, is not headed for cloud upload, and comes
	 * from a remote, cloud or local source; all others keep their original URI.
	 */
	private boolean isCopyable(final AttachPersistInfo attachInfo) {
		return attachInfo.getCategory() != AttachPersistInfo.Category.REMOVED
                && attachInfo.getCategory() != AttachPersistInfo.Category.UPLOAD_TO_CLOUD
                && (attachInfo.getSourceType() == MailAttacheEntry.SourceType.REMOTE
                || attachInfo.getSourceType() == MailAttacheEntry.SourceType.CLOUD
                || attachInfo.getSourceType() == MailAttacheEntry.SourceType.LOCAL);
	}

	private String buildTempFileName(final AttachPersistInfo persistInfo) {
		// Joins the path hash, the size hash and the extension; e.g. a path hashing to 123 with
		// size 10 gives "12310" followed by the extension. The same path and size always map to
		// the same name, which lets an existing copy be reused.
		return String.valueOf(persistInfo.getFilePath().hashCode())
				+ String.valueOf(Long.valueOf(persistInfo.getSize()).hashCode())
				+ FileUtils.getExtension(persistInfo.getFullName());
	}

	@Override
	protected CommandStatus<?> onExecute(final ExecutorSelector executorSelector) {
		for (final AttachPersistInfo persistInfo : getParams()) {
			log.d("Process " + persistInfo.getUri());
			if (isCopyable(persistInfo)) {
				final DirectoryRepository directoryRepository = DirectoryRepository.from(context);
				if (directoryRepository.isAccountDirExists(persistInfo.getFilePath())) {
					log.i("File is private. File path : " + persistInfo.getFilePath());
					return new CommandStatus.ERROR<>();
				}
				// The stream is opened before the directory lookup and is closed by
				// try-with-resources even when the copy is skipped.
				try (final InputStream is = context.getContentResolver().openInputStream(Uri.parse(persistInfo.getUri()))) {
					final File remoteAttachDir = directoryRepository.findMailDir(persistInfo.getSendMessagePersistParams().getLogin());
					if (remoteAttachDir != null) {
						FileUtils.mkdirs(remoteAttachDir);
						final File dst = new File(remoteAttachDir, buildTempFileName(persistInfo));
						log.i("temp file " + dst + " exists:" + dst.exists());
						if (!dst.exists()) {
							if (directoryRepository.isAccountDirExists(persistInfo.getFilePath())) {
								log.i("File is private. File path : " + persistInfo.getFilePath());
								return new CommandStatus.ERROR<>();
							}
							AttachmentHelper.copyStream(is, new FileOutputStream(dst));
						}
						persistInfo.setUri(Uri.fromFile(dst).toString());
						continue;
					} else {
						log.w("remoteAttachDir is null");
					}
				} catch (IOException e) {
					log.i("Can not copy remote attaches.", e);
					return new CommandStatus.ERROR<>();
				}
			}
		}
		return new CommandStatus.OK<>();
	}

    @NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("FILE_IO");
	}
}
