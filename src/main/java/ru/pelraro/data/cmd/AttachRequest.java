/*
 * Groups the types used to request an attachment. A command exposes its Params: message id,
 * sender, file name and attachment info. The outcome comes back as a Result holding the file, its
 * content length and an optional IOException, while ProgressData carries a progress count.
 */
package ru.pelraro.data.cmd;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import ru.pelraro.logic.content.AttachInformation;

public final class AttachRequest {

	public interface Command {
		Params getAttachParams();
	}

	public interface Params {
		String getMsgId();
		String getFrom();
		String getFileName();
		AttachInformation getAttach();
	}

	public static class Result {
		private final File file;
		private final long contentLength;
		private final IOException error;

		public Result(File file, long contentLength) {
			// The public constructor always records a null error, and only the private one can set
			// an error.
			this(file, contentLength, null);
		}

		private Result(File file, long contentLength, IOException error) {
			this.file = file;
			this.contentLength = contentLength;
			this.error = error;
		}

		public long getContentLength() {
			return contentLength;
		}

		@Nullable
		public IOException getError() {
			return error;
		}

		public File getFile() {
			return file;
		}
	}

	public static class ProgressData {
		private final long progress;

		public ProgressData(long progress) {
			this.progress = progress;
		}

		public long getProgress() {
			return progress;
		}
	}

}
