package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Decides when the images of a shown mail are loaded or stay blocked, and keeps that across
 * recreation.
 */
public interface MailViewImagePresenter {

    void startLoading();

    void stopLoading();

    boolean isLoadAllowed();

    void restoreImages();

    Parcelable saveState();

    void restoreState(@NonNull Parcelable state);

    void onResume();

    void onDestroy();
}
