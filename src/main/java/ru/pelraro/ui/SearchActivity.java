/*
 * Hosts a single SearchMailsFragment and acts as its listener for toolbar, snackbar, edit-mode and
 * close callbacks. Intent extras become the fragment's arguments. Request results and undo intents
 * are forwarded to the fragment, and snackbar requests go to it only while it is attached. The
 * reference is set in onCreate on a fresh start and in onAttachFragment when the fragment manager
 * reattaches it. The toolbar animator and scroll delegate are built lazily on first request, once
 * the layout from onCreate is in place.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D,
        logTag = "SearchActivity")
@AndroidEntryPoint
public class SearchActivity extends Hilt_SearchActivity implements MailsFragmentListener,
        ToolbarAnimatorFactory, SetTagInterface,
        EditModeListener, SnackbarUpdater, ToolbarConfigurationResolver {

    /**
     * Null until onCreate creates the fragment or onAttachFragment sees one. Every forwarding
     * method checks for null except onBackPressed.
     */
    private SearchMailsFragment searchMailsFragment;

    private ToolBarAnimator toolBarAnimator;
    /**
     * Created lazily by getScrollListenerDelegate and reused afterwards.
     */
    ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;

    private ThemeToolbarConfiguration toolbarConfiguration;

    /**
     * Copies every extra from the launching intent. Without an intent or extras the fragment gets
     * an empty Bundle.
     */
    private Bundle createFragmentArguments() {
        Bundle args = new Bundle();
        if (null != getIntent() && null != getIntent().getExtras()) {
            args.putAll(getIntent().getExtras());
        }
        return args;
    }

    /**
     * Does nothing when no fragment is attached, so results arriving early are dropped.
     */
    private void forwardIntentToFragment(Intent intent) {
        AbstractUndoHandlerFragment undoHandlerFragment = searchMailsFragment;
        if (undoHandlerFragment != null) {
            undoHandlerFragment.handleUndoIntent(intent);
        }
    }

    @Override
    public void onMessageEvent(MailViewFragment.GetMessageEvent event) {
        openMessageEvent(event, null);
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
        if (searchMailsFragment != null) {
            searchMailsFragment.onSnackbarStateChanged(oldState, newState);
        }
    }

    @Override
    public boolean hasCustomBackHandling() {
        return false;
    }

    @Override
    public void onEditModeChanged(boolean inEditMode) {
        // Only entering edit mode forces the toolbar visible. Leaving edit mode keeps whatever
        // visibility it had.
        if (inEditMode) {
            getToolBarAnimator().setVisible(true, false);
        }
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams snackbarParams) {
        // Returns true only if the fragment took the snackbar, so the caller can tell when nothing
        // was shown.
        if (searchMailsFragment != null) {
            searchMailsFragment.showSnackbar(snackbarParams);
            return true;
        }
        return false;
    }

    @Override
    protected void onRequestResult(RequestCode reqCode, int resultCode, Intent data) {
        // Every result is forwarded to the fragment, whatever the request or result code, after
        // the base class has handled it.
        super.onRequestResult(reqCode, resultCode, data);
        forwardIntentToFragment(data);
    }

    @Override
    public void onUiReady() {
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        // Built on first call from views in the layout set in onCreate, so it needs setContentView
        // to have run already. The ToolbarLayoutAction is added only here, so it is attached once
        // per animator.
        if (toolBarAnimator == null) {
            final View toolbarLayout = findViewById(R.id.toolbar_layout);
            toolBarAnimator = ToolBarAnimatorImpl.create(
                    findViewById(R.id.fragment_container),
                    toolbarLayout,
                    BaseSettingsActivity.getToolbarOffset(this)
            );

            toolBarAnimator.addAction(new ToolbarLayoutAction(toolbarLayout));
        }
        return toolBarAnimator;
    }

    @Override
    public int getDefaultMenuId() {
        return -1;
    }

    @Override
    public void onTagSelected(String tag) {
    }

    /**
     * Marks the toolbar with the tag of what is shown under it.
     */
    @Override
    public void setToolbarTag(String tag) {
        View toolbarLayout = findViewById(R.id.toolbar_layout);
        if (toolbarLayout != null) {
            toolbarLayout.setTag(tag);
        }
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams snackbarParams) {
        if (searchMailsFragment != null) {
            searchMailsFragment.queueSnackbar(snackbarParams);
        }
    }

    @Override
    public boolean shouldUseArrowAsNavIcon() {
        // Defaults to false when the launching intent lacks this extra.
        return getIntent().getBooleanExtra("exta_use_arrow_as_nav_icon", false);
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public int getToolbarMinHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    /**
     * Search has no mail panel beside the list.
     */
    @Override
    public boolean isHeaderSelectionEnabled() {
        return false;
    }

    @Override
    public void onHomePressed() {
        // Home and close both end in finish().
        onCloseRequested();
    }

    @Override
    public int getHeaderOffset() {
        View toolbarLayout = findViewById(R.id.toolbar_layout);
        // Gives 0 when the layout has no toolbar. It also gives 0 before the first layout pass,
        // while the view height is still 0.
        return toolbarLayout == null ? 0 : toolbarLayout.getHeight();
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Reattached fragments are caught here after recreation, when onCreate does not create a
        // new one.
        if (fragment instanceof SearchMailsFragment) {
            searchMailsFragment = ((SearchMailsFragment) fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first chance. Only when it returns false does default handling run,
        // which finishes the activity.
        if (!searchMailsFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The layout must be set before the toolbar configuration and the fragment container are
        // used.
        setContentView(R.layout.search_mails);

        toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(this).createConfiguration();

        // Only on a fresh start. On recreation the fragment manager restores the existing fragment
        // instead of adding a second one.
        if (saveInstanceState == null) {
            searchMailsFragment = new SearchMailsFragment();
            Bundle args = createFragmentArguments();
            searchMailsFragment.setArguments(args);
            replaceFragment(R.id.fragment_container, searchMailsFragment);
        }
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike request results, new intents reach the fragment only when they carry
        // "extra_undo".
        if (intent.hasExtra("extra_undo")) {
            AbstractUndoHandlerFragment mailsFragment = searchMailsFragment;
            if (mailsFragment != null) {
                mailsFragment.handleUndoIntent(intent);
            }
        }
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    @NotNull
    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfiguration;
    }

    /**
     * Reads the toolBarAnimator field directly, so getToolBarAnimator must have been called before
     * the first visibility change.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

        @Override
        public void onToolbarVisibilityChanged(boolean show) {
            // The same flag is passed for both arguments, so showing and hiding are handled
            // symmetrically.
            toolBarAnimator.setVisible(show, show);
        }
    }
}
