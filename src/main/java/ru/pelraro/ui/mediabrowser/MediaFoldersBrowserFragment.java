/*
 * Shows the gallery's folder list for the media browser, built through newInstance so its
 * arguments come from the gallery parameters. Its close icon comes from the host activity's
 * toolbar configuration, using the manager fetched after the base class inflates the view.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MediaFoldersBrowserFragment")
public class MediaFoldersBrowserFragment extends GalleryFoldersFragment {

    private ToolbarManager toolbarManager;

    public static MediaFoldersBrowserFragment newInstance(GalleryBaseFragment.GalleryParams params) {
        MediaFoldersBrowserFragment fragment = new MediaFoldersBrowserFragment();
        fragment.setArguments(GalleryFoldersFragment.createArguments(params));
        return fragment;
    }

    @Override
    @DrawableRes
    protected int getCloseIconRes() {
        // Valid only after onCreateView has set toolbarManager; an earlier call would dereference
        // null.
        return toolbarManager.getConfiguration().getCancelIconRes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The host activity must implement ToolbarManagerResolver for this cast to succeed.
        toolbarManager = CastUtils.cast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        return view;
    }

}
