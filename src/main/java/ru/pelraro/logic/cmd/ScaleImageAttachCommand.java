/*
 * Estimates how large an image attachment would be after downscaling it to a chosen scale size,
 * and returns that byte size together with the sample size that gives it. onExecute runs on the
 * file I/O executor and reads the image bounds in one pass. It picks an inSampleSize from the
 * longer side and the target size. Only when that factor is above 1 does it decode the pixels in a
 * second pass and measure a full-quality JPEG encoding. A result that is not smaller than the
 * original, or any I/O failure, falls back to the original size with a sample size of 1.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.streams.ByteCountingOutputStream;

public class ScaleImageAttachCommand extends Command<ScaleImageAttachCommand.Params, ScaleImageAttachCommand.Result> {
	private final Context context;

	public ScaleImageAttachCommand(Context context, Params params) {
		super(params);
		this.context = context;
	}

	/**
	 * Encodes the bitmap as a quality-100 JPEG into a counting stream, so only the byte count is
	 * kept and not the data. The bitmap is recycled here, so callers must not use it afterwards.
	 */
	private double measureCompressedSize(Bitmap bmp){
		ByteCountingOutputStream byteCountingOutputStream = new ByteCountingOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteCountingOutputStream);
		bmp.recycle();
		return byteCountingOutputStream.getByteCount();
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("FILE_IO");
	}

	@Override
	protected Result onExecute(ExecutorSelector selector) {
		double originalSize = ((ScaleImageAttachCommand.Params) getParams()).attach.getFileSizeInBytes();
		// ACTUAL skips decoding entirely and reports the stored file size unchanged.
		if (((Params) getParams()).size == CalcImageAttachSizes.ScaleSize.ACTUAL){
			return new Result(originalSize, 1);
		}else{
			BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight and allocates no pixels. The stream
			// is opened again for the second pass because the first one has been consumed.
			decodeOpts.inJustDecodeBounds = true;
			try {
				try (InputStream boundsStream = ((Params) getParams()).attach.getInputStreamBlocking(context)) {
					BitmapFactory.decodeStream(boundsStream, new Rect(), decodeOpts);
				}
				decodeOpts.inSampleSize = ImageResizeUtils.calculateInSampleSize(Math.max(decodeOpts.outHeight, decodeOpts.outWidth), ((Params) getParams()).size.getSize());//in value is ScaleSize size
				decodeOpts.inJustDecodeBounds = false;
				// A factor of 1 means no downscaling, so the second decode and the JPEG
				// measurement are skipped.
				if (decodeOpts.inSampleSize == 1){// do not measure
					return new Result(originalSize, decodeOpts.inSampleSize);
				}
				Bitmap bmp;
				try (InputStream pixelStream = ((Params) getParams()).attach.getInputStreamBlocking(context)) {
					bmp = BitmapFactory.decodeStream(pixelStream, new Rect(), decodeOpts);
				}
				double fileSize = measureCompressedSize(bmp);
				// For example, if the original is 2 MB and the sampled JPEG measures 3 MB, the
				// command reports the original size with factor 1, because re-encoding at quality
				// 100 can make the file larger.
				return fileSize < originalSize ? new Result(fileSize, decodeOpts.inSampleSize) : new Result(originalSize, 1);
			} catch (IOException e) {
				return new Result(originalSize, 1);
			}
		}
	}

	public static class Params{
		private final MailAttacheEntry attach;
		private final CalcImageAttachSizes.ScaleSize size;

		public Params(MailAttacheEntry attach, CalcImageAttachSizes.ScaleSize size) {
			this.attach = attach;
			this.size = size;
		}

		public MailAttacheEntry getAttach() {
			return attach;
		}

		public CalcImageAttachSizes.ScaleSize getSize() {
			return size;
		}

		/**
		 * Equality and the hash use both the attachment and the scale size, so two requests for
		 * the same attachment at different sizes are different keys.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Params)) return false;

			Params params = (Params) o;

			if (!attach.equals(params.attach)) return false;
			return this.size == params.size;

		}

		@Override
		public int hashCode() {
			int result = attach.hashCode();
			result = 31 * result + size.hashCode();
			return result;
		}
	}

	public static class Result{
		private final double fileSize;
		private final int inSampleSize;

		/**
		 * The first argument is stored as fileSize, which is the estimated byte count, not a scale
		 * factor.
		 */
		public Result(double scaleSize, int inSampleSize) {
			this.fileSize = scaleSize;
			this.inSampleSize = inSampleSize;
		}

		public int getInSampleSize() {
			return inSampleSize;
		}

		double getFileSize() {
			return fileSize;
		}
	}
}
