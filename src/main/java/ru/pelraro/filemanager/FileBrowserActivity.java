/*
 * Reads its options from the intent in onCreate. It builds the list and a bottom row (label plus
 * action button) into the subclass's layout, then shows the current folder. Clicks drive it: a
 * folder click calls showDirectory, a file click toggles the file's path in the selected set, and
 * Back climbs to the parent until the root. The current folder and the selection survive
 * recreation through the saved-state bundle. returnResult packs whatever the mode asks for and
 * finishes.
 */
package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Browses the device's storage, starting at its root, and returns the chosen files (as the list of
 * their paths in EXT_FILE_SET) or, in folder mode, the folder shown when the action button is
 * pressed (EXT_FOLDER_FOR_SAVE). The caller may pass a filter of the files listed and the number of
 * files that may be chosen (one choice returns at once). Subclasses give the layouts and the
 * toolbar.
 */
@AndroidEntryPoint
public abstract class FileBrowserActivity extends Hilt_FileBrowserActivity {

    public static final String EXTRA_ONLY_FOLDER = "extra_only_folder";
    public static final String EXTRA_FILE_FILTER = "extra_file_filter";
    /**
     * When absent, onCreate defaults to Integer.MAX_VALUE, which means no limit.
     */
    public static final String EXTRA_SELECTION_COUNT = "EXT_SELECTION_COUNT";
    public static final String RESULT_FILE_SET = "EXT_FILE_SET";
    public static final String RESULT_FOLDER_FOR_SAVE = "EXT_FOLDER_FOR_SAVE";

    /**
     * Saved-state keys: the current folder is saved as its path, the selection as a list of paths.
     */
    private static final String STATE_CURRENT_DIR = "current_dir";
    private static final String STATE_SELECTED = "selected";

    @Inject
    FileManagerAnalytic fileManagerAnalytic;

    protected ActionBar actionBar;
    protected View actionButton;
    protected TextView actionButtonLabel;

    private boolean onlyFolder;
    private FileFilter fileFilter;
    private int selectionCount;
    private File rootDir;
    private File currentDir;
    /**
     * Holds paths, not File objects, so they fit in the bundle. Insertion order is kept, so
     * results list files in the order they were picked, each path at most once.
     */
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private ArrayAdapter<File> adapter;

    @MenuRes
    protected abstract int getMenuResId();

    @DrawableRes
    protected abstract int getNavIconRes();

    @DrawableRes
    protected abstract int getActionIconRes();

    /**
     * Sets up the toolbar and actionBar; called after the layout is set.
     */
    protected abstract void initActionBar();

    @LayoutRes
    protected abstract int getLayoutRes();

    @LayoutRes
    protected abstract int getToolbarLayoutRes();

    @LayoutRes
    protected abstract int getContentLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        onlyFolder = intent.getBooleanExtra(EXTRA_ONLY_FOLDER, false);
        // Null when the caller sent none, which lets every file through in showDirectory.
        fileFilter = (FileFilter) intent.getSerializableExtra(EXTRA_FILE_FILTER);
        selectionCount = intent.getIntExtra(EXTRA_SELECTION_COUNT, Integer.MAX_VALUE);
        rootDir = Environment.getExternalStorageDirectory();
        currentDir = rootDir;
        if (savedInstanceState != null) {
            // After recreation, reopens the folder that was shown instead of the root.
            currentDir = new File(savedInstanceState.getString(STATE_CURRENT_DIR, rootDir.getPath()));
            selected.addAll(savedInstanceState.getStringArrayList(STATE_SELECTED));
        } else {
            // Counted only on a fresh open, not on each recreation.
            fileManagerAnalytic.onBrowserOpened();
        }

        setContentView(getLayoutRes());
        // Subclasses assign actionBar here; if it is left null, the toolbar settings below are
        // skipped.
        initActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(getNavIconRes());
            actionBar.setCustomView(getToolbarLayoutRes());
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // The first child of the content frame is the root of getLayoutRes(). It must be a
        // ViewGroup, since the content, list and action row are appended to it in that order.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        getLayoutInflater().inflate(getContentLayoutRes(), root, true);

        ListView list = new ListView(this);
        // The activated layout lets setActivated below highlight selected rows.
        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_activated_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                File file = getItem(position);
                // Folders get a trailing separator, e.g. "Download/", so they stand apart from
                // files.
                view.setText(file.isDirectory() ? file.getName() + File.separator : file.getName());
                view.setActivated(selected.contains(file.getPath()));
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onFileClicked(adapter.getItem(position)));
        // Height 0 with weight 1 gives the list all the space left by the content and the action
        // row.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout actionBarLayout = new LinearLayout(this);
        actionBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionButtonLabel = new TextView(this);
        ImageButton button = new ImageButton(this);
        button.setImageResource(getActionIconRes());
        actionButton = button;
        // Weight 1 lets the label fill the row and pushes the button to its end.
        actionBarLayout.addView(actionButtonLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionBarLayout.addView(actionButton);
        root.addView(actionBarLayout);
        // Must run after actionButton exists, since it sets the button's listener; subclasses may
        // override it.
        hasSmartReplyExtras();
        // Also fills the label, so the row shows a count or path at once.
        showDirectory(currentDir);
    }

    /**
     * Sets up the action button, which returns the choice.
     */
    protected void hasSmartReplyExtras() {
        actionButton.setOnClickListener(v -> returnResult());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CURRENT_DIR, currentDir.getPath());
        // Copied into an ArrayList because the bundle stores lists, not sets; the order is kept.
        outState.putStringArrayList(STATE_SELECTED, new ArrayList<>(selected));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A subclass returning 0 gets no menu.
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        File parent = currentDir.getParentFile();
        // Climbs one level at a time. At the root, or at a folder with no parent, it leaves
        // without setting a result, so the caller gets RESULT_CANCELED.
        if (!currentDir.equals(rootDir) && parent != null) {
            showDirectory(parent);
        } else {
            super.onBackPressed();
        }
    }

    private void onFileClicked(File file) {
        // In folder mode files are not listed, and this branch ignores any file click anyway.
        if (file.isDirectory()) {
            showDirectory(file);
        } else if (!onlyFolder) {
            // Clicking a picked path removes it; a new one is added only while under the limit.
            // With a limit of 2 and a, b picked, clicking c does nothing and clicking a drops it.
            if (!selected.remove(file.getPath()) && selected.size() < selectionCount) {
                selected.add(file.getPath());
            }
            // With a limit of one, the first pick ends the activity without the action button.
            if (selectionCount == 1 && !selected.isEmpty()) {
                returnResult();
                return;
            }
            adapter.notifyDataSetChanged();
            updateActionLabel();
        }
    }

    /**
     * Folders first, then the files the filter lets through, each by name.
     */
    private void showDirectory(File dir) {
        currentDir = dir;
        // Folders are always listed so the user can walk into them. Files are listed only outside
        // folder mode, and only when the filter, if any, accepts them.
        File[] files = dir.listFiles(file -> file.isDirectory()
                || (!onlyFolder && (fileFilter == null || fileFilter.accept(file))));
        // listFiles gives null when the folder cannot be read; it is shown as empty.
        if (files == null) {
            files = new File[0];
        }
        // Folders go before files, then each group by name ignoring case: c/, A.txt, b/ sorts as
        // b/, c/, A.txt.
        Arrays.sort(files, (first, second) -> first.isDirectory() != second.isDirectory()
                ? (first.isDirectory() ? -1 : 1)
                : first.getName().compareToIgnoreCase(second.getName()));
        adapter.clear();
        adapter.addAll(files);
        updateActionLabel();
    }

    private void updateActionLabel() {
        // Folder mode shows where the save would go; otherwise the label shows the number of
        // picked files.
        actionButtonLabel.setText(onlyFolder ? currentDir.getPath() : String.valueOf(selected.size()));
    }

    private void returnResult() {
        Intent result = new Intent();
        if (onlyFolder) {
            result.putExtra(RESULT_FOLDER_FOR_SAVE, currentDir.getPath());
        } else {
            // Analytics receives only the count, not the paths.
            fileManagerAnalytic.onFilesSelected(selected.size());
            result.putStringArrayListExtra(RESULT_FILE_SET, new ArrayList<>(selected));
        }
        // RESULT_OK is set even when the button is pressed with nothing picked, giving an empty
        // list.
        setResult(RESULT_OK, result);
        finish();
    }
}
