/*
 * Stop condition for the upward removal of empty directories in CleanUpRecursiveCmd, based on
 * membership in a fixed collection of files; equality and hash follow that collection.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collection;

public class AttachDirCondition implements CleanUpRecursiveCmd.ConditionToStop {

	private final Collection<File> files;

	public AttachDirCondition(@NonNull Collection<File> files) {
		this.files = files;
	}

	@Override
	public boolean shouldStop(@NonNull File file) {
		// Returns true for any directory outside the collection, which lets deleteEmptyDirectories
		// remove it and climb on; a directory in the collection ends the climb there, so it
		// survives.
		return !files.contains(file);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AttachDirCondition that = (AttachDirCondition) o;

		return files.equals(that.files);
	}

	@Override
	public int hashCode() {
		return files.hashCode();
	}
}
