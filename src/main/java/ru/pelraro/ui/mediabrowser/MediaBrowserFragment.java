/*
 * Shows the gallery's media grid and adds quick multi-selection on top of it. onCreateView lets
 * the base class inflate the view, attaches a MediaSelectable to the selector when the browser has
 * no selection limit, and picks up the toolbar manager from the host activity. MediaSelectable
 * maps selector ids to grid positions and reads and writes selection through the browser, then
 * refreshes the changed cell and the selection UI.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.filemanager.BaseBrowser;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.filemanager.GridAdapter;
import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.ui.fragments.view.MultiSelectViewGroup;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MediaBrowserFragment")
public class MediaBrowserFragment extends GalleryMediaFragment {

    /**
     * Set in onCreateView from the host activity, so getNavigationIconRes works only after the
     * view has been created.
     */
    private ToolbarManager toolbarManager;

    @Override
    @DrawableRes
    protected int getNavigationIconRes() {
        return toolbarManager.getConfiguration().getUpIconRes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        MultiSelectViewGroup selector = (MultiSelectViewGroup) view.findViewById(R.id.selector);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Quick select is switched off by passing null when a selection limit exists. The host
        // must be a BaseBrowser for this cast to succeed.
        selector.setQuickSelectable(((BaseBrowser) getActivity()).hasNoSelectionLimit() ? new MediaSelectable(grid) : null);

        toolbarManager = CastUtils.cast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();

        return view;
    }

    private class MediaSelectable extends MultiSelectViewGroup.SimpleViewGroupSelectable<RecyclerView> {

        public MediaSelectable(RecyclerView grid) {
            super(grid);
        }

        /**
         * Order matters: the browser state changes before the cell is redrawn, so the rebound cell
         * shows the new state, and the overall selection UI is updated last.
         */
        private void selectItem(long id, boolean isSelected) {
            int position = getPositionForId(id);
            SelectedFileInfo info = getFileInfo(position);
            MediaBrowserFragment.this.getBrowser().setItemSelected(info, isSelected);
            getViewGroup().getAdapter().notifyItemChanged(position);
            MediaBrowserFragment.this.getBrowser().updateSelectionUi();
        }

        private SelectedFileInfo getFileInfo(int position) {
            return SelectedFileInfo.fromThumbnail(((GridAdapter) getViewGroup().getAdapter()).getThumbnail(position));
        }

        // With stable ids the id is an item id, otherwise it is already the adapter position
        private int getPositionForId(long id) {
            return getViewGroup().getAdapter().hasStableIds()
                    ? getViewGroup().findViewHolderForItemId(id).getAdapterPosition()
                    : (int) id;
        }

        @Override
        public void select(long id) {
            selectItem(id, true);
        }

        @Override
        public boolean isSelected(long id) {
            return MediaBrowserFragment.this.getBrowser().isSelected(getFileInfo(getPositionForId(id)));
        }

        @Override
        public void deselect(long id) {
            selectItem(id, false);
        }

        /**
         * Produces the ids that getPositionForId expects. Without stable ids, a child at position
         * 7 yields 7, which is cast straight back to position 7.
         */
        @Override
        protected long getChildItemId(View child) {
            int position = getViewGroup().getChildViewHolder(child).getAdapterPosition();
            return getViewGroup().getAdapter().hasStableIds() ? getViewGroup().getAdapter().getItemId(position) : position;
        }
    }

}
