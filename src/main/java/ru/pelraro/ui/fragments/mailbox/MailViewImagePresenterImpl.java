/*
 * Decides whether a mail's images may load and switches the images view between its states. Two
 * flags carry the state: wasRequested turns true at the first isLoadAllowed call, and imagesLoaded
 * marks the mail's images as unlocked. Only imagesLoaded survives saveState and restoreState,
 * through a one-byte Parcelable. While the images are locked the presenter listens for permission
 * changes, registering in onResume and unregistering in startLoading and onDestroy.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

class MailViewImagePresenterImpl implements MailViewImagePresenter, ImageLoaderModeManager.OnPermissionChangeListener {

	private final ContentImagesView imagesView;
	private final ImageLoaderModeManager modeManager;
	private boolean wasRequested;
	/**
	 * volatile, so a change is seen by other threads at once.
	 */
	private volatile boolean imagesLoaded;

	public MailViewImagePresenterImpl(@NotNull ImageLoaderModeManager imageLoaderModeManager, @NotNull ContentImagesView view) {
		imagesView = view;
		modeManager = imageLoaderModeManager;
	}

	@Override
	public void startLoading() {
		// Only the first unlock changes the view and drops the listener; later calls just leave
		// the flag set.
		if (!imagesLoaded) {
			imagesView.hideImages();
			imagesView.showImagesBlocked();
			modeManager.removePermissionChangeListener(this);
		}
		imagesLoaded = true;
	}

	@Override
	public void stopLoading() {
		if (wasRequested) {
			imagesView.showImages();
		}
	}

	/**
	 * Returns true when loading is permitted or the images were unlocked. With permission off and
	 * images locked it calls showImages and returns false.
	 */
	@Override
	public boolean isLoadAllowed() {
		wasRequested = true;
		boolean isNotAvailable = !modeManager.isLoadingPermitted();
		if (isNotAvailable && !imagesLoaded) {
			imagesView.showImages();
		}
		return !isNotAvailable || imagesLoaded;
	}

	@Override
	public void restoreImages() {
		if (wasRequested) {
			imagesView.hideImages();
			imagesView.showImagesBlocked();
		}
	}

	@Override
	public State saveState() {
		return new State(imagesLoaded);
	}

	@Override
	public void onDestroy() {
		// Locks the images again, so a later onResume registers the listener anew.
		imagesLoaded = false;
		modeManager.removePermissionChangeListener(this);
	}

	@Override
	public void onResume() {
		if (!imagesLoaded) {
			modeManager.setPermissionChangeListener(this);
		}
	}

	/**
	 * Loading became permitted while the images were still locked: a mail that asked for its
	 * images gets them now, as on restore.
	 */
	@Override
	public void onPermissionGranted() {
		if (!imagesLoaded) {
			restoreImages();
		}
	}

	/**
	 * Loading is no longer permitted: a mail that asked for its images and has not unlocked them
	 * shows the images offer again.
	 */
	@Override
	public void onPermissionDenied() {
		if (wasRequested && !imagesLoaded) {
			imagesView.showImages();
		}
	}

	@Override
	public void restoreState(@NonNull Parcelable state) {
		// Expects the State made by saveState; any other Parcelable type fails the cast.
		imagesLoaded = ((State) state).isUnlocked;
	}

	public static class State implements Parcelable {

		public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
			@Override
			public State createFromParcel(Parcel source) {
				return new State(source);
			}

			@Override
			public State[] newArray(int size) {
				return new State[size];
			}
		};
		private final boolean isUnlocked;

		protected State(Parcel in) {
			// Any non-zero byte reads as unlocked; writeToParcel writes 1 or 0.
			this.isUnlocked = in.readByte() != 0;
		}

		private State(boolean isUnlocked) {
			this.isUnlocked = isUnlocked;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeByte((byte) (isUnlocked ? 1 : 0));
		}
	}
}
