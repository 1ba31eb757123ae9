package ru.pelraro.logic.cmd.prefetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collection;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Adds up the sizes, in bytes, of the attachment files already on disk, so the prefetch knows how
 * much of its budget is taken.
 */
public class CalculateSizeAttachments extends Command<Collection<File>, Long> {

	public CalculateSizeAttachments(@NonNull Collection<File> files) {
		super(files);
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("FILE_IO");
	}

	@Nullable
	@Override
	protected Long onExecute(ExecutorSelector executorSelector) {
		long size = 0;
		for (File file : getParams()) {
			// length() is 0 for a file deleted since it was collected.
			size += file.length();
		}
		return size;
	}
}
