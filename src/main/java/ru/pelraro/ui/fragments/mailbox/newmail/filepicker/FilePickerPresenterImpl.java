/*
 * Shows recent media thumbnails, tracks which ones the user selects, and returns the selection to
 * the caller as a set of file paths or content URIs. The first load asks the data manager for 20
 * thumbnails from the source. Later resumes re-check the cached list in one range request and drop
 * any positions reported as deleted. The selected map (keyed by id) and the SelectionInfo counters
 * change together on every select, deselect and deletion, and the attach panel is shown or hidden
 * from them. Gallery changes arrive between onShow and onDestroy and force a full reload through
 * onRefresh.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.Observable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.utils.SdkUtils;

public class FilePickerPresenterImpl implements FilePickerPresenter, ThumbnailsChangeObserver {
    private final Navigator navigator;
    private final ThumbnailSource source;
    private final CommonDataManager dataManager;
    private final Observable<ThumbnailsChangeObserver> galleryObservable;
    /**
     * Selected thumbnails keyed by id, kept in selection order by the LinkedHashMap; the result
     * intent and collectSelectedFiles iterate in that order.
     */
    private LinkedHashMap<Long, ThumbnailViewModel> items = new LinkedHashMap<Long, ThumbnailViewModel>();
    /**
     * Running count and byte total of the selection. Every insertion into or removal from items
     * must be mirrored here, or the attach panel shows wrong numbers.
     */
    private SelectionInfo selectionInfo = new SelectionInfo();
    private View view;
    private final AsyncThumbnailLoader thumbnailLoader;
    private final EditStateInfoProvider infoProvider;
    private PermissionValidator validator;
    /**
     * The displayed list; it is null until the first load completes and again after onRefresh.
     * While it is null, onResume does a full load instead of a range update.
     */
    @Nullable
    private ArrayList<ThumbnailViewModel> thumbnails;

    public FilePickerPresenterImpl(Navigator navigator,
                                   ThumbnailSource source,
                                   CommonDataManager dataManager,
                                   Observable<ThumbnailsChangeObserver> galleryObservable,
                                   AsyncThumbnailLoader thumbnailLoader,
                                   View filePickerView,
                                   PermissionValidator permissionValidator,
                                   EditStateInfoProvider infoProvider) {
        this.navigator = navigator;
        this.source = source;
        this.dataManager = dataManager;
        this.galleryObservable = galleryObservable;
        this.thumbnailLoader = thumbnailLoader;
        view = filePickerView;
        validator = permissionValidator;
        this.infoProvider = infoProvider;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the defaults stay. A restored thumbnails list lets
        // onResume skip the initial 20-item load and only re-check those positions.
        if (savedInstanceState != null) {
            //noinspection unchecked
            items = (LinkedHashMap<Long, ThumbnailViewModel>) savedInstanceState.getSerializable("items");
            selectionInfo = (SelectionInfo) savedInstanceState.getSerializable("select_info");
            thumbnails = savedInstanceState.getParcelableArrayList("thumbnails");
            view.showSelectionInfo(selectionInfo);
        }
    }

    @Override
    public <T extends ImageView> void loadThumbnail(ThumbnailViewModel viewModel, T imageView, int minDimen, int maxDimen, ThumbnailLoadCallback callback) {
        // Wraps the view model so the loader sees the Thumbnail interface; the final 0L is passed
        // through unchanged.
        thumbnailLoader.loadThumbnail(new ThumbnailForLoader(viewModel), imageView, minDimen, maxDimen, callback, 0L);
    }

    @Override
    public void onAttachClicked() {
        // Uses every selected item in selection order; the chosen builder may still omit entries,
        // as the file-path builder skips missing files.
        Intent resultIntent = createResultIntent(items.values());
        navigator.finishWithData(resultIntent);
    }

    @Override
    public void onRefresh() {
        // Clearing the cache sends onResume into the full-load branch, which replaces the list and
        // prunes the selection through restoreSelection.
        thumbnails = null;
        onResume();
    }

    @Override
    public void onDialogDismissed() {
        navigator.openMoneySendWindow(infoProvider.getLogin(), infoProvider.getMessageType());
    }

    @Override
    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        // Only a result for exactly one permission is handled; any other length is ignored.
        if (grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reverses the setThumbnailsVisible(true) call made when the permission was
                // missing, then retries the load.
                view.setThumbnailsVisible(false);
                onResume();
            } else {
                Permission permission = Permission.WRITE_EXTERNAL_STORAGE;
                // The error appears only when the validator reports the permission as blocked; a
                // plain denial shows nothing.
                if (validator.isPermissionBlocked(permission)) {
                    view.showPermissionError(permission);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged() {
        navigator.openCloudPicker();
    }

    @Override
    public void onPanelHidden() {
        navigator.openCamera();
    }

    @Override
    public void onPanelShown() {
        navigator.openGallery(collectSelectedFiles());
    }

    @Override
    public void onResume() {
        try {
            // If this throws AccessibilityException, no load starts and the catch block switches
            // the view instead.
            dataManager.requirePermissions(Permission.WRITE_EXTERNAL_STORAGE);
            if (thumbnails != null) {
                view.showThumbnails(thumbnails);
                // The range covers the whole cached list, [0, size). The callback removes any
                // positions the data manager reports as deleted.
                ThumbnailsRange range = ThumbnailsRange.of(thumbnails).withStart(0).withStop(thumbnails.size());
                dataManager.loadThumbnailsRange(range, new UpdateThumbnailsCallback(this));
            } else {
                // The listener stores the returned models, rebuilds the selection against them,
                // then displays them.
                dataManager.loadThumbnails(20, source, new LoadThumbnailCompleteListener(this));
            }
        } catch (AccessibilityException e) {
            view.setThumbnailsVisible(true);
        }
    }

    @Override
    public void onPermissionRequested() {
        navigator.openFileBrowser();
    }

    @Override
    public void onCancelClicked() {
        // Both selection structures are reset together before finishing with no result data.
        items.clear();
        selectionInfo.reset();
        navigator.finishWithData(null);
    }

    @Override
    public void onThumbnailsReady() {
        validator.requestPermission(Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onAttachmentsCleared() {
        navigator.openSystemFilePicker();
    }

    private void setThumbnails(ArrayList<ThumbnailViewModel> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * An empty selection hides the panel; otherwise the panel is refreshed with the current
     * counts.
     */
    private void updateSelectionState() {
        if (items.isEmpty()) {
            view.hideAttachPanel();
        } else {
            view.showSelectionInfo(selectionInfo);
        }
    }

    /**
     * Rebuilds the counters from scratch after a new list arrives: kept entries are re-counted and
     * entries missing from the list are dropped. Example: items {5, 9} with a new list holding
     * only 5 leaves items {5}, totalItems 1, and totalSize equal to the size of 5.
     */
    private void restoreSelection() {
        selectionInfo = new SelectionInfo();
        // Removing through the iterator drops entries during the loop without a
        // ConcurrentModificationException.
        for (Iterator<ThumbnailViewModel> iterator = items.values().iterator(); iterator.hasNext(); ) {
            ThumbnailViewModel viewModel = iterator.next();
            if (isThumbnailSelected(viewModel)) {
                selectionInfo.itemSelected(viewModel);
            } else {
                iterator.remove();
            }
        }
        markSelectedThumbnails();
        updateSelectionState();
    }

    private void markSelectedThumbnails() {
        // Only sets the flag on list entries whose id is in items; it never clears flags.
        if (thumbnails != null) {
            for (ThumbnailViewModel thumbnailViewModel : thumbnails) {
                if (items.containsKey(thumbnailViewModel.getId())) {
                    thumbnailViewModel.setSelected(true);
                }
            }
        }
    }

    private ArrayList<SelectedFileInfo> collectSelectedFiles() {
        ArrayList<SelectedFileInfo> result = new ArrayList<>();
        for (ThumbnailViewModel viewModel : items.values()) {
            // Each entry carries the id, the file path from the uri, the content URI as a string,
            // and the size.
            result.add(new SelectedFileInfo(viewModel.getId(), viewModel.getUri().getPath(), viewModel.getContentUri().toString(), viewModel.getSize()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void selectThumbnail(int adapterPosition) {
        // adapterPosition indexes the displayed list, so thumbnails must already be loaded here.
        ThumbnailViewModel viewModel = thumbnails.get(adapterPosition);
        // Toggles by id: an absent id is selected and a present one is deselected.
        if (!items.containsKey(viewModel.getId())) {
            selectionInfo.itemSelected(viewModel);
            items.put(viewModel.getId(), viewModel);
            viewModel.setSelected(true);
            view.scrollToThumbnail(adapterPosition);
            // After selecting, only this one position is re-checked; if its file is gone,
            // removeDeletedPositions undoes the selection.
            ThumbnailsRange range = ThumbnailsRange.of(thumbnails).selectSingle(adapterPosition);
            dataManager.loadThumbnailsRange(range, new UpdateThumbnailsCallback(this));
        } else {
            selectionInfo.itemDeselected(viewModel);
            items.remove(viewModel.getId());
            viewModel.setSelected(false);
            view.scrollToThumbnail(adapterPosition);
        }
        updateSelectionState();
    }

    @Override
    public void onDestroy() {
        // Pairs with the subscribe call in onShow.
        galleryObservable.unsubscribe(this);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        bundle.putSerializable("items", items);
        bundle.putSerializable("select_info", selectionInfo);
        bundle.putParcelableArrayList("thumbnails", thumbnails);
    }

    @Override
    public void onShow() {
        galleryObservable.subscribe(this);
    }

    @Nullable
    private View getView() {
        return view;
    }

    private Intent createResultIntent(Collection<ThumbnailViewModel> fileInfos) {
        Intent intent;
        // Both builders put a LinkedHashSet of strings under "EXT_FILE_SET"; only the kind of
        // string differs.
        if (SdkUtils.shouldUseContentUris()) {
            intent = createUriResultIntent(fileInfos);
        } else {
            intent = createFilePathResultIntent(fileInfos);
        }
        return intent;
    }

    private Intent createFilePathResultIntent(Collection<ThumbnailViewModel> fileInfos) {
        Intent result = new Intent();
        LinkedHashSet<String> selectedSet = new LinkedHashSet<>();
        for (ThumbnailViewModel viewModel : fileInfos) {
            String path = viewModel.getUri().getPath();
            File file = new File(path);
            // Files no longer on disk are left out, so the set can be smaller than items.
            if (file.exists()) {
                selectedSet.add(path);
            }
        }
        result.putExtra("EXT_FILE_SET", selectedSet);
        return result;
    }

    private Intent createUriResultIntent(Collection<ThumbnailViewModel> fileInfos) {
        Intent result = new Intent();
        LinkedHashSet<String> selectedSet = new LinkedHashSet<>();
        for (ThumbnailViewModel viewModel : fileInfos) {
            // Content URIs are added without any existence check.
            selectedSet.add(viewModel.getContentUri().toString());
        }
        result.putExtra("EXT_FILE_SET", selectedSet);
        return result;
    }

    private boolean isThumbnailSelected(ThumbnailViewModel model) {
        // Membership uses List.contains, which relies on ThumbnailViewModel.equals.
        return thumbnails != null && thumbnails.contains(model);
    }

    private void removeDeletedPositions(List<Integer> deletedPositions) {
        if (thumbnails != null && deletedPositions.size() > 0) {
            // walk backwards so earlier removals don't shift later indices
            for (int i = deletedPositions.size() - 1; i >= 0; i--) {
                // Example: deleted [1, 4] on a list of 6 removes index 4, then index 1. Going
                // forward, removing 1 first would shift the item at 4 down to 3.
                int indexToDelete = deletedPositions.get(i);
                ThumbnailViewModel model = thumbnails.remove(indexToDelete);
                // The view is told each removed index, in the same descending order.
                getView().setSelectedThumbnail(indexToDelete);
                // A deleted item that was selected also leaves the selection and its counters.
                if (items.containsKey(model.getId())) {
                    items.remove(model.getId());
                    selectionInfo.itemDeselected(model);
                }
            }
            // Panel state is recomputed once, after all removals.
            if (selectionInfo.getTotalItems() > 0) {
                getView().showSelectionInfo(selectionInfo);
            } else {
                getView().hideAttachPanel();
            }
        }
    }

    /**
     * Adapts a view model to the loader's Thumbnail interface. Title is null and both dates are 0.
     */
    private static class ThumbnailForLoader implements Thumbnail {
        private ThumbnailViewModel viewModel;

        public ThumbnailForLoader(ThumbnailViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public long getId() {
            return viewModel.getId();
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Nullable
        @Override
        public Point getThumbnailSize() {
            return viewModel.getDimensions();
        }

        @Nullable
        @Override
        public PlaybackData getPlaybackData() {
            final long duration = viewModel.getPlaybackTime();
            // LoadThumbnailsCommand stores -1 when there is no playback data, so only items with
            // playback data report a duration here.
            return duration >= 0 ? new PlaybackData() {
                @Override
                public long getDuration() {
                    return duration;
                }
            } : null;
        }

        @Override
        public int getOrientation() {
            return viewModel.getOrientation();
        }

        @Override
        public long getDateTaken() {
            return 0;
        }

        @Override
        public long getDateAdded() {
            return 0;
        }

        @Override
        public long getSize() {
            return viewModel.getSize();
        }

        @Override
        public Uri getSource() {
            return viewModel.getUri();
        }

        @Override
        public String getContentUri() {
            return viewModel.getContentUri().toString();
        }
    }

    /**
     * The weak reference keeps a pending update from holding the presenter alive.
     */
    private static class UpdateThumbnailsCallback extends SimpleCallback<DataManager.UpdateThumbnailsListener> {
        private WeakReference<FilePickerPresenterImpl> presenterRef;

        UpdateThumbnailsCallback(FilePickerPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected DataManager.UpdateThumbnailsListener createListener() {
            return new DataManager.UpdateThumbnailsListener() {
                @Override
                public void onThumbnailsUpdated(List<Integer> deletedThumbnails) {
                    FilePickerPresenterImpl presenter = presenterRef.get();
                    // The result is dropped if the presenter has been collected or its view is
                    // null.
                    if (presenter != null && presenter.getView() != null) {
                        presenter.removeDeletedPositions(deletedThumbnails);
                    }
                }
            };
        }

    }

    private static class LoadThumbnailCompleteListener extends SimpleCallback<DataManager.LoadThumbnailsListener> {
        private WeakReference<FilePickerPresenterImpl> presenterRef;

        LoadThumbnailCompleteListener(FilePickerPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected DataManager.LoadThumbnailsListener createListener() {
            return new DataManager.LoadThumbnailsListener() {
                @Override
                public void onThumbnailsLoaded(ArrayList<ThumbnailViewModel> models) {
                    FilePickerPresenterImpl presenter = presenterRef.get();
                    if (presenter != null && presenter.getView() != null) {
                        // The list is stored first so restoreSelection and markSelectedThumbnails
                        // work on the new models before the view shows them.
                        presenter.setThumbnails(models);
                        presenter.restoreSelection();
                        // The view receives a read-only wrapper around the same list the presenter
                        // keeps.
                        presenter.getView().showThumbnails(Collections.unmodifiableList(models));
                    }
                }
            };
        }
    }

}
