/*
 * Builds attachment entries from three kinds of input: cloud items described by intent extras,
 * content URIs of images, and plain file paths. fromIntent reads the cloud size and name extras
 * from each ClipData item's intent, or from the intent itself when there is no clip data. It also
 * grants the app read permission on each cloud Uri. createEntriesWithUniqueName handles the other
 * two kinds and picks the kind per input string. It can also replace each name with one derived
 * from a template that does not clash with names already present. createEntries and
 * createPhotoEntries wrap it, turning renaming off or fixing the template.
 */
package ru.pelraro.logic.share.impl;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.ImageInfoProvider;
import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.UriUtils;

@LogConfig(logLevel = Level.D, logTag = "AttachEntryFactory")
public class AttachEntryFactory {

	private final static Log LOG = Log.getLog(AttachEntryFactory.class);

	/**
	 * When clip data is present, only its items are examined, even if the intent itself carries
	 * the cloud extras. Items missing either extra are skipped, so the result may be empty.
	 */
	@SuppressLint("NewApi")
	public static List<MailAttacheEntry> fromIntent(Context context, Intent i) {
		final List<MailAttacheEntry> res = new ArrayList<MailAttacheEntry>();
		if (i.getClipData() != null) {
			ClipData clipData = i.getClipData();
			for (int currentItemIndex = 0; currentItemIndex < clipData.getItemCount(); currentItemIndex++) {
				ClipData.Item clipDataChild = clipData.getItemAt(currentItemIndex);
				if (isCloudClipItem(clipDataChild)) {
					res.add(createCloudEntryFromClipItem(context, clipDataChild));
				}
			}
		} else if (isCloudIntent(i)) {
			res.add(createCloudEntryFromIntent(context, i));
		}

		return res;
	}

	/**
	 * With no existing entries and no template, every entry keeps the name taken from its file or
	 * image info.
	 */
	public static List<MailAttacheEntry> createEntries(ContentResolver contentResolver,
	                                                   Collection<String> newAttaches) {
		return createEntriesWithUniqueName(contentResolver, newAttaches, null, null);
	}

	/**
	 * A content URI goes through image info when the platform supports it, and any other string is
	 * treated as a file path. Results keep input order.
	 */
	public static List<MailAttacheEntry> createEntriesWithUniqueName(ContentResolver contentResolver, Collection<String> newAttaches,
	                                                                 Collection<MailAttacheEntry> existedAttaches, String uniqueNameTemplate) {
		List<MailAttacheEntry> newEntries = new ArrayList<>(newAttaches.size());
		// Works on a copy, so names chosen for earlier inputs are checked when naming later ones,
		// and the caller's collection is left unchanged.
		Collection<MailAttacheEntry> takenAttaches = (existedAttaches == null) ? null : new ArrayList<>(existedAttaches);

		for (String attach : newAttaches) {
			final Uri uri = Uri.parse(attach);
			MailAttacheEntry entry;
			if (UriUtils.isContentUri(uri) && SdkUtils.isImageInfoSupported()) {
				entry = createEntryFromImageUri(contentResolver, uri, takenAttaches, uniqueNameTemplate);
			} else {
				entry = createEntryFromPath(attach, takenAttaches, uniqueNameTemplate);
			}
			if (entry != null && takenAttaches != null) {
				takenAttaches.add(entry);
			}
			if (entry != null) {
				LOG.d("Attach entry " + entry.getLogIdentifier() + " created: size=" + entry.getFileSizeInBytes() +
						"; type=" + entry.getSourceType());
			}
			// A null entry from a failed image lookup is still added, so the result has one slot
			// per input.
			newEntries.add(entry);
		}
		return newEntries;
	}

	/**
	 * Every photo is named from "photo.jpg" rather than from its own name.
	 */
	public static List<MailAttacheEntry> createPhotoEntries(ContentResolver contentResolver, Collection<String> newAttaches,
	                                                        Collection<MailAttacheEntry> existedAttaches) {
		return createEntriesWithUniqueName(contentResolver, newAttaches, existedAttaches, "photo.jpg");
	}

	/**
	 * Matching is an exact, case-sensitive String.equals on getFullName.
	 */
	private static boolean hasAttachNamed(Collection<MailAttacheEntry> attaches, String name) {
		for (AttachInformation entry : attaches) {
			if (entry.getFullName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static MailAttacheEntry createCloudEntryFromClipItem(Context context, ClipData.Item clipDataChild) {
		Uri uri = clipDataChild.getUri();
		// Grants this app's own package read access to the item's Uri before the entry refers to
		// it.
		context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		final long fileSize = clipDataChild.getIntent() == null ? 100500 : clipDataChild.getIntent().getLongExtra("cloud_attach_file_size", 0);
		final String attachName = clipDataChild.getIntent() == null ? "stub" : clipDataChild.getIntent().getStringExtra("cloud_attach_file_name");
		logCloudAttach(uri, fileSize, attachName);
		return new MailAttachEntryCloud(fileSize, attachName, uri);
	}

	private static MailAttacheEntry createCloudEntryFromIntent(Context context, Intent i) {
		Uri uri = i.getData();
		context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		final long fileSize = i.hasExtra("cloud_attach_file_size") ? i.getLongExtra("cloud_attach_file_size", 0)
		                                                          : 0;
		final String attachName = i.hasExtra("cloud_attach_file_name") ? i.getStringExtra("cloud_attach_file_name") : "stub";
		logCloudAttach(uri, fileSize, attachName);
		return new MailAttachEntryCloud(fileSize, attachName, uri);
	}

	/**
	 * Tries the template first, then appendNumberToFileName(template, 1), then (template, 2), and
	 * so on, until no existing entry has that name. Each candidate is built from the template, not
	 * from the previous candidate. Example: if the template and its 1-variant are both taken, the
	 * 2-variant is returned.
	 */
	private static String makeUniqueName(Collection<MailAttacheEntry> existedAttaches, String uniqueNameTemplate) {
		String attachFileName = uniqueNameTemplate;
		for (int i = 1; hasAttachNamed(existedAttaches, attachFileName); i++) {
			attachFileName = AttachmentHelper.appendNumberToFileName(uniqueNameTemplate, i);
		}
		return attachFileName;
	}

	/**
	 * Returns null when no image info is available. With renaming on, the name comes from the
	 * template and the image's own name is ignored, while size and Uri still come from the image
	 * info.
	 */
	@RequiresApi
	private static MailAttacheEntry createEntryFromImageUri(ContentResolver contentResolver, Uri uri,
	                                                        Collection<MailAttacheEntry> existedAttaches, String uniqueNameTemplate) {
		ImageInfoProvider.ImageInfo info = ImageInfoProvider.getImageInfo(contentResolver, uri);

		if (info != null) {
			String fileName = (existedAttaches == null) ?
					info.getName() : makeUniqueName(existedAttaches, uniqueNameTemplate);

			return new MailAttacheEntryRemote(info.getSize(), fileName, info.getUri().toString());
		} else {
			return null;
		}
	}

	/**
	 * The whole string becomes a File path, and File.length reports 0 for a file that does not
	 * exist.
	 */
	private static MailAttacheEntry createEntryFromPath(String path, Collection<MailAttacheEntry> existedAttaches, String uniqueNameTemplate) {
		File file = new File(path);
		String attachName = (existedAttaches == null) ? file.getName() : makeUniqueName(existedAttaches, uniqueNameTemplate);
		return AttachEntryFactory.createLocalEntry(file, attachName);
	}

	@SuppressLint("NewApi")
	private static boolean isCloudClipItem(ClipData.Item clipItem) {
		return isCloudIntent(clipItem.getIntent());
	}

	/**
	 * Both extras are required, and a null intent gives false.
	 */
	private static boolean isCloudIntent(Intent intent) {
		return intent != null
				&& intent.hasExtra("cloud_attach_file_size")
				&& intent.hasExtra("cloud_attach_file_name");
	}

	private static void logCloudAttach(Uri uri, long fileSize, String attachName) {
		LOG.d("cloud uri : " + uri);
		LOG.d("cloud fileSize : " + fileSize);
		LOG.d("cloud attachName : " + attachName);
	}

	private static MailAttacheEntry createLocalEntry(File f, String displayName) {
		Uri uri = Uri.fromFile(f);
		String uriString = (uri == null) ? "" : uri.toString();
		return new MailAttacheEntryLocalFile(f.length(), displayName, f.getAbsolutePath(), uriString, null);
	}

}
