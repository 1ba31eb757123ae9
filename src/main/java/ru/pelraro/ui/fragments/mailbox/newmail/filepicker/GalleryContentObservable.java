/*
 * Forwards MediaStore change notifications for external images and videos to a single
 * ThumbnailsChangeObserver by calling its onRefresh. Subscribing registers on both collections.
 * unsubscribe or unregisterObservers clears the observer and unregisters from the content
 * resolver.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.Observable;

public class GalleryContentObservable extends ContentObserver implements Observable<ThumbnailsChangeObserver> {

    @Nullable
    private ThumbnailsChangeObserver observer;
    private Context context;

    public GalleryContentObservable(Context context) {
        // Passing a main-looper Handler delivers onChange on the main thread.
        super(new Handler(Looper.getMainLooper()));
        // Keeps the application context rather than the caller's.
        this.context = context.getApplicationContext();
    }

    @Override
    public void unregisterObservers() {
        observer = null;
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void subscribe(ThumbnailsChangeObserver observer) {
        // Only one observer is held; a later subscribe replaces the earlier one.
        this.observer = observer;
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,false, this);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,false, this);
    }

    @Override
    public void unsubscribe(ThumbnailsChangeObserver observer) {
        // The argument is ignored, so any call clears whichever observer is current.
        unregisterObservers();
    }

    @Override
    public void onChange(boolean selfChange) {

       if (observer != null){
           observer.onRefresh();
       }
    }
}
