/*
 * Hosts the media gallery browser, filling in the gallery base class's hooks with this screen's
 * layout, container, fragments and toolbar resources. initActionBar builds the toolbar manager
 * that getMenuResId and both fragments read through ToolbarManagerResolver, so it must run before
 * any of them. onCreate applies the status bar setup and entry animation, and closes the screen
 * when storage write permission is missing.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;

import com.my.mail.R;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.utils.Locator;

public class MediaBrowserActivity extends GalleryActivity implements ToolbarManagerResolver {

    /**
     * Null until initActionBar runs; getMenuResId and getToolbarManager hand out whatever is
     * stored here at that moment.
     */
    private ToolbarManager mToolbarManager;

    @Override
    @MenuRes
    protected int getMenuResId() {
        return mToolbarManager.getConfiguration().getFileBrowserMenuRes();
    }

    @Override
    @IdRes
    protected int getContainerResId() {
        return R.id.gallery_container;
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return mToolbarManager;
    }

    protected MemoryCacheInfo createMemoryCacheInfo() {
        return Locator.from(this).locate(ImageLoaderRepository.class).getImageLoader().getMemoryCacheInfo();
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.gallery;
    }

    @Override
    protected void initActionBar() {
        // The manager is created first because the navigation icon id comes from its
        // configuration. The toolbar is then installed as the support action bar.
        View mShadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        mToolbarManager = new ToolbarConfigurator().createManagerWithShadow(this, toolbar, mShadow);
        toolbar.setNavigationIcon(mToolbarManager.getConfiguration().getUpIconRes());
        setSupportActionBar(toolbar);
    }

    @Override
    protected GalleryFoldersFragment createFoldersFragment(GalleryBaseFragment.GalleryParams params) {
        return MediaFoldersBrowserFragment.newInstance(params);
    }

    @Override
    protected GalleryMediaFragment createMediaFragment() {
        return new MediaBrowserFragment();
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureStatusBar();
        overridePendingTransition(R.anim.activity_open_in, R.anim.activity_exit_in);
        // No permission request is made here; the activity simply finishes when write access to
        // external storage is not granted.
        if (!Permission.WRITE_EXTERNAL_STORAGE.isGranted(this)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Swaps in the exit animation pair for the transition that follows pausing.
        overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }
}
