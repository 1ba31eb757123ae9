/*
 * Resizes an avatar image toward a requested size on the file-IO executor, then decodes either the
 * scaled file or the original stream into a drawable with its orientation. onExecute runs the
 * resizer and uses the returned status to choose which stream to load. The status is kept in a
 * field so buildErrorStatus can turn it into an avatar error afterwards. The scaled path is also
 * kept so loadImage can put it into the Result; it stays null when the original is used.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.InputStreamWrapper;

public class CheckAvatarSizeAndCompress extends Command<CheckAvatarSizeAndCompress.Params, CommandStatus<?>> {

	private final Context context;

	private String scaledFilePath;

	private ChangeAvatarError error;

	private ImageResizeUtils.Status resizeStatus;

	public CheckAvatarSizeAndCompress(Context context, Params params) {
		super(params);
		this.context = context;
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		ImageResizeUtils.Resizer resizer = new ImageResizeUtils.Resizer(getParams().source);
		resizeStatus = resizer.resize(context, getParams().reqSize);
		// A COMPRESSED status with a null scaled path still fails, and buildErrorStatus then
		// reports it as the size-limit error because it matches neither of the two statuses
		// checked there.
		if (resizeStatus.equals(ImageResizeUtils.Status.COMPRESSED)){
			scaledFilePath = resizer.getScaledFilePath();
			if (scaledFilePath != null){
				return loadImage(new FileInputStreamWrapper(scaledFilePath));
			}else{
				return buildErrorStatus();
			}
		}else if (resizeStatus.equals(ImageResizeUtils.Status.NO_NEED_COMPRESS)){
			return loadImage(getParams().source);
		}
		return buildErrorStatus();
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("FILE_IO");
	}

	/**
	 * Orientation is read from the wrapper's file path, not from the decoded stream. The stream is
	 * closed in the finally block even when decoding throws, and a close failure is only printed.
	 * Only FileNotFoundException becomes an ERROR status.
	 */
	private CommandStatus<?> loadImage(InputStreamWrapper is){
		InputStream inputStream = null;
		try {
			inputStream = is.openInputStream(context);
			Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
			int orientation = ImageResizeUtils.getImageOrientation(is.getFilePath());
			return new CommandStatus.OK<>(new Result(drawable, scaledFilePath,  orientation, is));
		} catch (FileNotFoundException e) {
			return new CommandStatus.ERROR<>(e);
		}finally {
			if (inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Needs resizeStatus already set by onExecute. IMAGE_SIZE_TOO_SMALL maps to PHOTO_TOO_SMALL
	 * and CANT_OPEN_SOURCE_FILE to UNKNOWN_FORMAT. Any other status, including COMPRESSED with no
	 * scaled path, maps to AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED.
	 */
	protected CommandStatus<?> buildErrorStatus(){
		if (resizeStatus.equals(ImageResizeUtils.Status.IMAGE_SIZE_TOO_SMALL)){
			 error = ChangeAvatarError.PHOTO_TOO_SMALL;
		}else if (resizeStatus.equals(ImageResizeUtils.Status.CANT_OPEN_SOURCE_FILE)){
			 error =  ChangeAvatarError.UNKNOWN_FORMAT;
		}else{
			error = ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED;
		}

		if (error != null){
			return new CommandStatus.ERROR<>(error);
		}else {
			return new CommandStatus.ERROR<>();
		}
	}

	/**
	 * Source wrapper and requested size, both passed unchanged to the resizer.
	 */
	public static class Params{

		private final InputStreamWrapper source;

		private final int reqSize;

		public Params(InputStreamWrapper source, int reqSize) {
			this.source = source;
			this.reqSize = reqSize;
		}
	}

	/**
	 * The scaled path is null whenever the image was loaded from the original source.
	 */
	public static class Result{

		private final Drawable drawable;

		private final String scaledImageFilePath;

		private final int orientation;

		private final InputStreamWrapper inputStreamWrapper;

		public Result(Drawable drawable, String scaledImageFilePath, int orientation, InputStreamWrapper inputStreamWrapper) {
			this.drawable = drawable;
			this.scaledImageFilePath = scaledImageFilePath;
			this.orientation = orientation;
			this.inputStreamWrapper = inputStreamWrapper;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public int getOrientation() {
			return orientation;
		}

		public String getScaledImageFilePath() {
			return scaledImageFilePath;
		}
	}
}
