/*
 * Lists the media folders as rows showing a cover and "name (count)". The folders are loaded off
 * the main thread through loadInBackground into a list that the adapter reads. A tap on a row
 * hands that folder's bucket id and name to GalleryActivity.showFolder, so the fragment must sit
 * in a GalleryActivity. The close icon is set on each resume.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;

/**
 * The media folders of the device, each with its newest photo and the number of items; picking one
 * shows its photos.
 */
public abstract class GalleryFoldersFragment extends GalleryBaseFragment {

    /**
     * Shared by the click listener and the adapter; it changes only in the load callback, which
     * runs on the main thread.
     */
    private final List<MediaStoreGallery.Folder> folders = new ArrayList<>();
    private FoldersAdapter adapter;

    /**
     * Params are the only argument; getParams reads them back and falls back to its defaults when
     * they are missing.
     */
    public static Bundle createArguments(GalleryParams params) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PARAMS, params);
        return arguments;
    }

    /**
     * The folders are the first page of the gallery: its navigation icon closes it.
     */
    @DrawableRes
    protected abstract int getCloseIconRes();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new FoldersAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes folders directly, since the list has no header rows.
            MediaStoreGallery.Folder folder = folders.get(position);
            ((GalleryActivity) requireActivity()).showFolder(folder.getBucketId(), folder.getName());
        });
        // Built now, while the fragment is attached, so the background load never calls
        // requireContext itself.
        final MediaStoreGallery gallery = getGallery();
        // The callback clears before adding, so a load for a recreated view replaces the rows
        // instead of appending. If the load throws, it is only logged and the list stays empty.
        loadInBackground(gallery::loadFolders, loaded -> {
            folders.clear();
            folders.addAll(loaded);
            adapter.notifyDataSetChanged();
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume, because the media grid sets its own icon while it is on top
        // and Back returns here.
        setNavigationIcon(getCloseIconRes());
    }

    private class FoldersAdapter extends BaseAdapter {
        private final Context context;
        /**
         * 64dp in pixels: at density 2 that is 128px, and the name is padded by a quarter of it,
         * 32px.
         */
        private final int coverSize;

        FoldersAdapter(Context context) {
            this.context = context;
            this.coverSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public MediaStoreGallery.Folder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Using the position as id is enough here, since this adapter does not declare stable
            // ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView builds the children. Recycled rows are expected to hold the
            // cover at child 0 and the name at child 1, which the lines below read by index.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView cover = new ImageView(context);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
                TextView name = new TextView(context);
                name.setPadding(coverSize / 4, 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            MediaStoreGallery.Folder folder = getItem(position);
            ImageView cover = (ImageView) row.getChildAt(0);
            // Cleared first so a recycled row does not show the previous folder's cover while the
            // new one loads.
            cover.setImageDrawable(null);
            // Asks for the cover at coverSize and twice that; the callback puts the drawable into
            // the view that the loader hands back.
            AsyncThumbnailLoaderImpl.getInstance(context).loadThumbnail(folder.getCover(), cover, coverSize, coverSize * 2,
                    (drawable, thumbnail, imageView) -> imageView.setImageDrawable(drawable), 0);
            ((TextView) row.getChildAt(1)).setText(folder.getName() + " (" + folder.getCount() + ")");
            return row;
        }
    }
}
