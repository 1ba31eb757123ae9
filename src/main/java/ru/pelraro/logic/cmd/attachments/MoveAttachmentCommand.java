/*
 * Copies a cached attachment file into a target directory on the "FILE_IO" executor and registers
 * the copy with the Android DownloadManager as a completed download. The result is an OK status
 * holding the new file, or an ERROR status, which carries the destination file when it was already
 * chosen. The target directory is created when absent, and an existing file with the same name is
 * never overwritten: numbered names are tried instead.
 */
package ru.pelraro.logic.cmd.attachments;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.safeutils.BaseRequestImpl;

@LogConfig(logTag = "MoveAttachCommand", logLevel = Level.D)
public class MoveAttachmentCommand extends Command<MoveAttachmentCommand.Params, CommandStatus<File>> {

	private static final Log log = Log.getLog(MoveAttachmentCommand.class);
	private final Context context;


	/**
	 * Equality and hash code use all three fields, each of which may be null, so two requests for
	 * the same source, directory and name compare equal.
	 */
	public static class Params {
		private final String fileName;
		private final String dirPath;
		private final File cacheFile;

		public Params(String fileName, String dirPath, File cacheFile) {
			this.fileName = fileName;
			this.dirPath = dirPath;
			this.cacheFile = cacheFile;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Params)) {
				return false;
			}

			Params params = (Params) o;

			if (cacheFile != null ? !cacheFile.equals(params.cacheFile) : params.cacheFile != null) {
				return false;
			}
			if (dirPath != null ? !dirPath.equals(params.dirPath) : params.dirPath != null) {
				return false;
			}
			if (fileName != null ? !fileName.equals(params.fileName) : params.fileName != null) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			int result = fileName != null ? fileName.hashCode() : 0;
			result = 31 * result + (dirPath != null ? dirPath.hashCode() : 0);
			result = 31 * result + (cacheFile != null ? cacheFile.hashCode() : 0);
			return result;
		}
	}

	public MoveAttachmentCommand(Context context, Params params) {
		super(params);
		this.context = context;
	}

	/**
	 * Registers the file using its name as both title and description, marks it as scannable by
	 * the media scanner, and shows a notification; the returned id is used only for logging.
	 */
	private long addToDownloadManager(File destinationFile) {
		DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		String mimeType = FileUtils.getMimeType(destinationFile, false, MimeTypeMap.getSingleton());
		log.d(String.format("add name: %s mime: %s path: %s len: %d", destinationFile.getName(), mimeType, destinationFile.getAbsolutePath(), destinationFile.length()));
		return downloadManager.addCompletedDownload(destinationFile.getName(), destinationFile.getName(),
				true, mimeType, destinationFile.getAbsolutePath(), destinationFile.length(), true);
	}

	/**
	 * Fails early when the cache file is null or missing, or when the directory path exists but is
	 * not a directory or cannot be created.
	 */
	private CommandStatus<File> copyToTargetDirectory() throws IOException {
		if (getParams().cacheFile == null || !getParams().cacheFile.exists()) {
			return new CommandStatus.ERROR<>();
		}
		File downloadDir = new File(getParams().dirPath);
		if (!downloadDir.exists()) {
			if (!downloadDir.mkdirs()) {
				return new CommandStatus.ERROR<>();
			}
		} else if (!downloadDir.isDirectory()){
			return new CommandStatus.ERROR<>();
		}
		File destinationFile = new File(getParams().dirPath, getParams().fileName);
		// Numbered candidates start at 1 and grow by one for each clash, so with the base name and
		// suffixes 1 and 2 both taken, suffix 3 is used.
		int i = 1;
		// Pick a name that does not clash with an existing file
		while (destinationFile.exists()) {
			destinationFile = new File(getParams().dirPath, AttachmentHelper.appendNumberToFileName(getParams().fileName, i++));
		}
		// A false return means the name became taken between the check and the create; the error
		// status still carries the file for the caller.
		if (!destinationFile.createNewFile()) {
			log.d("Cannot create file: " + destinationFile.getName());
			return new CommandStatus.ERROR<>(destinationFile);
		}
		if (FileUtils.copyFile(getParams().cacheFile, destinationFile)) {
			// The DownloadManager call is wrapped with a default of -1, and the copy counts as OK
			// whatever id comes back.
			long downloadId = new BaseRequestImpl<Long, File>(destinationFile) {
				@Override
				protected Long onExecute(final File file) {
					return addToDownloadManager(file);
				}
			}.withDefault(-1L)
			.execute();
			log.d("Added " + getParams().fileName + " to system provider " + downloadId);
			return new CommandStatus.OK<>(destinationFile);
		}
		log.d("Cannot copy file: " + destinationFile.getName());
		return new CommandStatus.ERROR<>(destinationFile);
	}

	public Context getContext() {
		return context;
	}

	@Override
	protected CommandStatus<File> onExecute(ExecutorSelector executorSelector) {
		// With no directory path there is nowhere to copy to, so the command goes straight to
		// ERROR; an IOException is logged and also ends as ERROR.
		if(getParams().dirPath != null) {
			try {
				return copyToTargetDirectory();
			} catch (IOException error) {
				log.d("error", error);
			}
		}
		return new CommandStatus.ERROR<>();
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("FILE_IO");
	}
}
