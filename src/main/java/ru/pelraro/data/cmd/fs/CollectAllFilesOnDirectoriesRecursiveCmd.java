/*
 * Gathers the regular files under a set of directories by walking each one depth-first and merging
 * the results into a single set.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Рекурсивно собирает все файлы из папок переданной коллекции.
 * Сами папки в результат не попадают
 */
public class CollectAllFilesOnDirectoriesRecursiveCmd extends Command<Collection<File>, Set<File>> {

	public CollectAllFilesOnDirectoriesRecursiveCmd(@NonNull Collection<File> rootFilesExcluded) {
		// Copied into a HashSet, so duplicate roots are walked once and later changes to the
		// caller's collection have no effect.
		super(new HashSet<>(rootFilesExcluded));
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("FILE_IO");
	}

	protected List<File> listFilesRecursively(File dir) {
		File[] files = dir.listFiles();
		// Null comes back for a path that is not a readable directory, so a root that is a plain
		// file or is missing adds nothing.
		if (files == null) {
			return Collections.emptyList();
		}

		List<File> out = new ArrayList<>();
		for (File file : files) {
			if (file.isDirectory()) {
				List<File> result = listFilesRecursively(file);
				out.addAll(result);
			} else {
				out.add(file);
			}
		}

		return out;
	}

	@Nullable
	@Override
	protected Set<File> onExecute(ExecutorSelector executorSelector) {
		Set<File> allFiles = new HashSet<>();
		for (File dir : getParams()) {
			List<File> listFiles = listFilesRecursively(dir);
			allFiles.addAll(listFiles);
		}

		// Overlapping roots collapse here: with /a and /a/b both given, /a/b/f is found twice but
		// stored once.
		return allFiles;
	}
}
