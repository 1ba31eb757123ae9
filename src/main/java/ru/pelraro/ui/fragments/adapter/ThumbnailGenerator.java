/*
 * Starts thumbnail loads for the different attachment kinds through one ImageLoader. The public
 * loadThumbnail tests the runtime type of the AttachInformation and hands it to a private per-kind
 * helper. Each helper either builds a URL and calls loadImageByUrl, or calls the loader method
 * that matches the source: cloud, mini cloud, local file or remote. Results reach the caller only
 * through the BaseBitmapDownloadedCallback and the optional SuccessRequestListener; when a
 * helper's check fails or the type is not handled, no load starts and neither is called.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttachEntryMiniCloud;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;

public class ThumbnailGenerator {

    public ThumbnailGenerator(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shared by every load; the generator keeps no other state, so one instance can serve many
     * views.
     */
    private final ImageLoader imageLoader;

    private void loadAttachThumbnail(Attach attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
            // Attachments that report no thumbnail are skipped, so the listener is never called
            // for them.
            if (attach.needShowThumbnail()) {
                loadThumbnailUrl(listener, context, attach.getThumbnailUrl(context, width, height), width, height, requestListener);
            }
    }

    private void loadAttachLinkThumbnail(AttachLink attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        // Same gate as for Attach, but the URL comes ready-made from the link and does not depend
        // on the requested size.
        if (attach.needShowThumbnail()) {
            loadThumbnailUrl(listener, context, attach.getThumbnailUrl(), width, height, requestListener);
        }
    }


    /**
     * Cloud and mini-cloud entries have no gate: every one of them starts a load from its URI.
     */
    private void loadCloudThumbnail(MailAttachEntryCloud attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        imageLoader.loadCloudImage(attach.getUri(), listener, width, height, context, requestListener);
    }
    private void loadMiniCloudThumbnail(MailAttachEntryMiniCloud attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        imageLoader.loadMiniCloudImage(attach.getUri(), listener, width, height, context, requestListener);
    }

    /**
     * Loads from the entry's file path instead of a URI; this kind is also loaded without any
     * check.
     */
    private void loadLocalFileThumbnail(MailAttacheEntryLocalFile attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        imageLoader.loadLocalImage(attach.getFilePath(), listener, width, height, context, requestListener);
    }

    private void loadRemoteThumbnail(MailAttacheEntryRemote attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        // Remote entries use their own hasThumbnail flag rather than needShowThumbnail; without it
        // nothing is requested.
        if(attach.hasThumbnail()) {
            imageLoader.loadRemoteImage(attach.getUri(), listener, width, height, context, requestListener);
        }
    }

    private void loadVirtualThumbnail(MailAttacheEntryVirtual attach, BaseBitmapDownloadedCallback listener, Context context, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        if(attach.needShowThumbnail()) {
            // Virtual entries have no URL of their own, so the static Attach.getThumbnailUrl
            // builds one from the entry id and the requested size.
            loadThumbnailUrl(listener, context, Attach.getThumbnailUrl(context, attach.getId(), width, height), width, height, requestListener);
        }
    }

    /**
     * Single funnel for every URL-based load, so the URL, the size and both callbacks reach the
     * loader in one place.
     */
    private void loadThumbnailUrl(BaseBitmapDownloadedCallback listener, Context context, String url, int width, int height, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        imageLoader.loadImageByUrl(url, listener, width, height, context, requestListener);
    }

    /**
     * Dispatches on the runtime type and does nothing when none of the checks matches, so the
     * callback may never fire.
     */
    public void loadThumbnail(AttachInformation attach, BaseBitmapDownloadedCallback listener, Context context, int height, int width, @Nullable ImageLoader.SuccessRequestListener requestListener) {
        // The first matching instanceof wins; if one of these classes extends another, moving the
        // checks changes which helper runs.
        if (attach instanceof Attach) {
            loadAttachThumbnail((Attach) attach, listener, context, width, height, requestListener);
        } else if (attach instanceof AttachLink) {
            loadAttachLinkThumbnail((AttachLink) attach, listener, context, width, height, requestListener);
        } else if (attach instanceof MailAttacheEntryVirtual) {
            loadVirtualThumbnail((MailAttacheEntryVirtual) attach, listener, context, width, height, requestListener);
        } else if (attach instanceof MailAttachEntryCloud) {
            loadCloudThumbnail((MailAttachEntryCloud) attach, listener, context, width, height, requestListener);
        } else if (attach instanceof MailAttacheEntryLocalFile) {
            loadLocalFileThumbnail((MailAttacheEntryLocalFile) attach, listener, context, width, height, requestListener);
        } else if (attach instanceof MailAttacheEntryRemote) {
            loadRemoteThumbnail((MailAttacheEntryRemote) attach, listener, context, width, height, requestListener);
        } else if (attach instanceof MailAttachEntryMiniCloud) {
            loadMiniCloudThumbnail((MailAttachEntryMiniCloud) attach, listener, context, width, height, requestListener);
        }
    }

}
