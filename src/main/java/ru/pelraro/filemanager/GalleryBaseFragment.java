package ru.pelraro.filemanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.util.Consumer;

/**
 * A page of the gallery: the list of media folders or the photos of one of them. The media store
 * is read off the main thread; results reach only a page still added to its activity.
 */
public abstract class GalleryBaseFragment extends Fragment {

    static final String ARG_PARAMS = "gallery_params";

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * What a gallery offers: whether videos are shown along with photos, and whether it opens on
     * the list of folders rather than on all photos.
     */
    public static class GalleryParams implements Serializable {

        private static final long serialVersionUID = -1834766203342316601L;

        private final boolean videosAllowed;
        private final boolean foldersFirst;

        public GalleryParams(boolean videosAllowed, boolean foldersFirst) {
            this.videosAllowed = videosAllowed;
            this.foldersFirst = foldersFirst;
        }

        public boolean isVideosAllowed() {
            return videosAllowed;
        }

        public boolean isFoldersFirst() {
            return foldersFirst;
        }
    }

    protected BaseBrowser getBrowser() {
        return (BaseBrowser) requireActivity();
    }

    @NonNull
    protected GalleryParams getParams() {
        GalleryParams params = getArguments() == null ? null : (GalleryParams) getArguments().getSerializable(ARG_PARAMS);
        return params == null ? new GalleryParams(true, false) : params;
    }

    protected MediaStoreGallery getGallery() {
        return new MediaStoreGallery(requireContext().getContentResolver(), getParams().isVideosAllowed());
    }

    protected void setNavigationIcon(int iconRes) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(iconRes);
        }
    }

    protected <T> void loadInBackground(final Callable<T> load, final Consumer<T> onLoaded) {
        LOADER.execute(() -> {
            final T result;
            try {
                result = load.call();
            } catch (Exception e) {
                Log.e("GalleryBaseFragment", "Media store could not be read", e);
                return;
            }
            MAIN.post(() -> {
                if (isAdded()) {
                    onLoaded.accept(result);
                }
            });
        });
    }
}
