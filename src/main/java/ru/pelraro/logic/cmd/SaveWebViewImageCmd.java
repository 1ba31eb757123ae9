/*
 * Downloads an image shown in a mail web view and writes it to a chosen destination in two steps.
 * The constructor queues a load command, and the downloader it uses depends on whether the URL
 * matches the web view client's message-reading pattern. When the load finishes, onExecuteCommand
 * passes its result to handleLoadedImage, which queues a save command built from the decoded
 * bitmap, the destination Uri and the file name. The save command's result becomes the group's
 * result, and a missing drawable ends the group with an error status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;

public class SaveWebViewImageCmd extends CommandGroup {

	private final Params params;
	private final Context context;

	public SaveWebViewImageCmd(Context context, Params params) {
		this.params = params;
		this.context = context;
		addCommand(new LoadImageCommand(context, selectDownloader(params.loadParams.getImageUrl()), params.loadParams));
	}

	/**
	 * URLs that match the read-message pattern are fetched as inline attachments, and every other
	 * URL goes through the common downloader.
	 */
	private LoadImageCommand.Downloader selectDownloader(@NonNull String url) {
		if (MailWebViewClient.readMessagePattern.matcher(url).matches()) {
			return LoadImageCommand.Downloader.INLINE_ATTACH;
		}
		return LoadImageCommand.Downloader.COMMON;
	}

	/**
	 * Assumes r is a LoadImageCommand.Result, or the cast throws ClassCastException. The save step
	 * is queued only here, so it runs only after a drawable has been decoded.
	 */
	private <R> void handleLoadedImage(R r) {
		LoadImageCommand.Result result = ((LoadImageCommand.Result) r);
		BitmapDrawable drawable = result.getDrawable();
		if (drawable != null) {
			Bitmap bitmap = drawable.getBitmap();
			SaveImageCommand.Params params = new SaveImageCommand.Params(bitmap, this.params.destination, this.params.name);
			addCommand(new SaveImageCommand(context.getContentResolver(), params));
		} else {
			setResult(new CommandStatus.ERROR<>("BitmapDrawable == null"));
		}
	}

	@Override
	@Nullable
	protected <R> R onExecuteCommand(Command<?, R> cmd, ExecutorSelector selector) throws JSONException {
		// The parent runs the command first, so ret is the finished result of the load or save
		// step that is being inspected below.
		R ret = super.onExecuteCommand(cmd, selector);
		if (cmd instanceof LoadImageCommand) {
			handleLoadedImage(ret);
		} else if (cmd instanceof SaveImageCommand) {
			setResult(ret);
		}
		return ret;
	}

	public static class Params {

		private final LoadImageCommand.Params loadParams;
		private final Uri destination;
		private final String name;

		public Params(LoadImageCommand.Params params, Uri destination, String name) {
			this.loadParams = params;
			this.destination = destination;
			this.name = name;
		}
	}
}
