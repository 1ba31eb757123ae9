/*
 * Hosts the gallery pages and owns the selection that they share through BaseBrowser. onCreate
 * reads the limit and params from the intent and restores the picked items from saved state or
 * from the intent. It then puts either the folder list or the media grid in the container, and
 * showFolder later stacks a grid for one folder over the list. Pages call setItemSelected,
 * isSelected and updateSelectionUi. Both the Done item and a pick under a limit of one end in
 * returnResult, which sends the selection back and finishes.
 */
package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Picks photos and videos of the device: the folders of the media store and the photos of each.
 * Extras: "EXT_SELECTION_COUNT" the most items that may be picked (one pick returns at once),
 * "GALLERY_SHOW_EXTRA_PARAMS" the GalleryParams, "EXT_SELECTED_ITEMS" the items picked before.
 * The result holds the paths ("EXT_FILE_SET"), their sizes by path ("EXT_FILE_SET_SIZE") and the
 * picked items ("EXT_SELECTED_ITEMS").
 */
public abstract class GalleryActivity extends AppCompatActivity implements BaseBrowser {

    public static final String EXTRA_SELECTION_COUNT = "EXT_SELECTION_COUNT";
    public static final String EXTRA_PARAMS = "GALLERY_SHOW_EXTRA_PARAMS";
    public static final String EXTRA_SELECTED_ITEMS = "EXT_SELECTED_ITEMS";
    public static final String RESULT_FILE_SET = "EXT_FILE_SET";
    public static final String RESULT_FILE_SET_SIZE = "EXT_FILE_SET_SIZE";

    private static final String STATE_SELECTED = "gallery_selected";
    private static final int MENU_DONE = Menu.FIRST;

    /**
     * Picked items keyed by id, in pick order. Putting the same id again replaces the value but
     * keeps its first position and the count, and this order is the order of the result paths.
     */
    private final LinkedHashMap<Long, SelectedFileInfo> selected = new LinkedHashMap<>();
    /**
     * Integer.MAX_VALUE, the default when the extra is absent, means no limit; see
     * hasNoSelectionLimit.
     */
    private int selectionCount;
    private GalleryBaseFragment.GalleryParams params;

    @MenuRes
    protected abstract int getMenuResId();

    @IdRes
    protected abstract int getContainerResId();

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Sets up the toolbar; called once the layout is set.
     */
    protected abstract void initActionBar();

    protected abstract GalleryFoldersFragment createFoldersFragment(GalleryBaseFragment.GalleryParams params);

    protected abstract GalleryMediaFragment createMediaFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectionCount = intent.getIntExtra(EXTRA_SELECTION_COUNT, Integer.MAX_VALUE);
        params = (GalleryBaseFragment.GalleryParams) intent.getSerializableExtra(EXTRA_PARAMS);
        // An intent without params gets the same defaults that GalleryBaseFragment.getParams uses:
        // videos shown, opening on all photos rather than on folders.
        if (params == null) {
            params = new GalleryBaseFragment.GalleryParams(true, false);
        }
        // After recreation the saved list wins over the intent, so picks made since launch survive
        // a rotation. Entries that are not SelectedFileInfo are skipped, and entries sharing an id
        // collapse to one.
        Serializable selection = savedInstanceState != null
                ? savedInstanceState.getSerializable(STATE_SELECTED)
                : intent.getSerializableExtra(EXTRA_SELECTED_ITEMS);
        if (selection instanceof Collection) {
            for (Object item : (Collection<?>) selection) {
                if (item instanceof SelectedFileInfo) {
                    selected.put(((SelectedFileInfo) item).getId(), (SelectedFileInfo) item);
                }
            }
        }
        // The layout comes first and the subclass toolbar second, so that updateSelectionUi below
        // finds an action bar to show the count on.
        setContentView(getLayoutResId());
        initActionBar();
        // Only on a fresh start; after recreation the fragment manager brings back the pages and
        // their back stack itself.
        if (savedInstanceState == null) {
            Fragment first;
            if (params.isFoldersFirst()) {
                first = createFoldersFragment(params);
            } else {
                GalleryMediaFragment media = createMediaFragment();
                // Unlike showFolder, this passes a null bucket id, so the first grid is tied to no
                // folder.
                media.setArguments(GalleryMediaFragment.createArguments(params, null));
                first = media;
            }
            getSupportFragmentManager().beginTransaction().replace(getContainerResId(), first).commit();
        }
        // Shows the count and the Done item at once for any items restored above.
        updateSelectionUi();
    }

    /**
     * Shows the photos of one folder over the list of folders; Back returns to the list.
     */
    public void showFolder(String bucketId, String name) {
        GalleryMediaFragment media = createMediaFragment();
        media.setArguments(GalleryMediaFragment.createArguments(params, bucketId));
        // The back stack entry lets Back pop this grid and bring the folder list back; the bucket
        // id only names the entry.
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerResId(), media)
                .addToBackStack(bucketId)
                .commit();
        setTitle(name);
    }

    @Override
    public boolean hasNoSelectionLimit() {
        // True only when no limit came with the intent; a caller that passes Integer.MAX_VALUE
        // explicitly gets the same answer.
        return selectionCount == Integer.MAX_VALUE;
    }

    @Override
    public void setItemSelected(SelectedFileInfo info, boolean isSelected) {
        // Deselecting an item that was never picked changes nothing.
        if (!isSelected) {
            selected.remove(info.getId());
        } else if (selected.size() < selectionCount) {
            selected.put(info.getId(), info);
            // A limit of exactly one skips the Done step: the first pick ends the activity with
            // that one item.
            if (selectionCount == 1) {
                returnResult();
            }
        }
    }

    @Override
    public boolean isSelected(SelectedFileInfo info) {
        return selected.containsKey(info.getId());
    }

    @Override
    public void updateSelectionUi() {
        // The subtitle shows the count, or nothing when empty. invalidateOptionsMenu then reruns
        // onPrepareOptionsMenu so that Done appears or hides with the selection.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(selected.isEmpty() ? null : String.valueOf(selected.size()));
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 0 means the subclass has no menu of its own; Done is added in either case, under the id
        // Menu.FIRST.
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, android.R.string.ok)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem done = menu.findItem(MENU_DONE);
        if (done != null) {
            // Hidden while nothing is picked, so returnResult is reached through Done only with at
            // least one item.
            done.setVisible(!selected.isEmpty());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back: it pops a folder's grid back to the list, or closes the
        // gallery from its first page.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == MENU_DONE) {
            returnResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy as an ArrayList, which is both Serializable and a Collection, the form onCreate
        // reads back.
        outState.putSerializable(STATE_SELECTED, new ArrayList<>(selected.values()));
    }

    /**
     * Builds the result in pick order. Paths form a set and sizes a map keyed by path, so two
     * items with one path yield one path and the size of the later one. The full item list goes
     * back under EXTRA_SELECTED_ITEMS, so a caller can pass it in again to reopen the gallery with
     * the same picks.
     */
    private void returnResult() {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        HashMap<String, Long> sizes = new HashMap<>();
        for (SelectedFileInfo info : selected.values()) {
            paths.add(info.getPath());
            sizes.put(info.getPath(), info.getSize());
        }
        Intent result = new Intent()
                .putExtra(RESULT_FILE_SET, paths)
                .putExtra(RESULT_FILE_SET_SIZE, sizes)
                .putExtra(EXTRA_SELECTED_ITEMS, new ArrayList<>(selected.values()));
        setResult(RESULT_OK, result);
        finish();
    }
}
