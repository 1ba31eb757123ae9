/*
 * Builds a three-column grid of square cells inside a MultiSelectViewGroup and fills it off the
 * main thread with the media of the bucket named in its arguments. As the GridAdapter listener, a
 * tap flips the item in the activity's selection, redraws that cell, and refreshes the count and
 * Done item. Each bind asks the activity whether the item is picked. The selection lives only in
 * the activity and is matched by id, so a page rebuilt after Back still shows the right checks.
 */
package ru.pelraro.filemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.ui.fragments.view.MultiSelectViewGroup;

/**
 * The photos (and videos) of one media folder, or of all of them, in a grid; a tap selects or
 * deselects one in the browser. The grid (id recycler_view) sits in a MultiSelectViewGroup (id
 * selector) that subclasses may give quick selection by dragging.
 */
public abstract class GalleryMediaFragment extends GalleryBaseFragment implements GridAdapter.Listener {

    private static final String ARG_BUCKET_ID = "gallery_bucket_id";
    private static final int COLUMNS = 3;

    private GridAdapter adapter;

    public static Bundle createArguments(GalleryParams params, @Nullable String bucketId) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PARAMS, params);
        arguments.putString(ARG_BUCKET_ID, bucketId);
        return arguments;
    }

    @DrawableRes
    protected abstract int getNavigationIconRes();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MultiSelectViewGroup selector = new MultiSelectViewGroup(inflater.getContext());
        selector.setId(R.id.selector);
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setId(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        // Each cell is a third of the screen width: on a 1080px-wide screen, 360px, which the
        // adapter uses as both the cell size and the thumbnail size.
        int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new GridAdapter(inflater.getContext(), cellSize, this);
        grid.setAdapter(adapter);
        selector.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Missing arguments and a missing key both give a null bucket id.
        final String bucketId = getArguments() == null ? null : getArguments().getString(ARG_BUCKET_ID);
        final MediaStoreGallery gallery = getGallery();
        loadInBackground(() -> gallery.loadMedia(bucketId), adapter::setThumbnails);
        return selector;
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationIcon(getNavigationIconRes());
    }

    @Override
    public void onThumbnailClicked(int position) {
        SelectedFileInfo info = SelectedFileInfo.fromThumbnail(adapter.getThumbnail(position));
        // Reads the current state first so that the tap toggles. When the limit is full a select
        // is ignored, and the redraw below shows the cell still unchecked.
        getBrowser().setItemSelected(info, !getBrowser().isSelected(info));
        adapter.notifyItemChanged(position);
        getBrowser().updateSelectionUi();
    }

    @Override
    public boolean isThumbnailSelected(Thumbnail thumbnail) {
        return getBrowser().isSelected(SelectedFileInfo.fromThumbnail(thumbnail));
    }
}
