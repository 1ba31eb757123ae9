/*
 * A full-screen dialog fragment that shows a file-picking panel for attaching files: it inflates
 * the views, creates a presenter through a located factory, and serves as that presenter's view,
 * permission validator and source of mail-editing arguments. The presenter pushes state back
 * through showThumbnails, showSelectionInfo, scrollToThumbnail and hideAttachPanel, while button
 * clicks and touches go to the presenter. Lifecycle calls are forwarded in a fixed order: onShow
 * then restoreState during view creation, onResume, onSaveState, and onDestroy. Closing goes
 * through finishWithResult, which stores a listener that BottomDialog fires once its slide-out
 * animation ends, or at once when the activity is gone or changing configuration.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.NavigatorImplCompat;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FilePickerFragment")
public class FilePickerFragment extends AbstractAccessDialogFragment implements FilePickerPresenter.View, FinishableView, FilePickerPresenter.PermissionValidator, FilePickerPresenter.EditStateInfoProvider {

    /**
     * Argument keys written by newInstance and read by the getters below; those getters assume
     * arguments were set, so the fragment must be built through newInstance.
     */
    private static final String EXTRA_LOGIN = "extra_login";
    private static final String EXTRA_MAIL_TYPE = "extra_mail_type";
    private static final String EXTRA_HAS_MONEY_ATTACHES = "extra_has_money_attaches";
    private static final String EXTRA_SCHEDULED_MESSAGE = "extra_scheduled_message";

    /**
     * Used only by BottomDialog.dismissSafely, to log a swallowed dismiss failure.
     */
    private static final Log log = Log.getLog(FilePickerFragment.class);

    /**
     * Pixel sizes filled in by setupThumbnails and read by SmoothHorizontalScroller to leave room
     * around the target thumbnail; they are 0 until setupThumbnails runs.
     */
    private int thumbnailsSpacing;
    private int thumbnailMinHalfWidth;

    private LinearLayoutManager thumbnailsLayoutManager;

    /**
     * Dark scrim set as the window view's background; its alpha rises from 0 to 180 on entry and
     * falls to 0 on dismiss.
     */
    private ColorDrawable scrimDrawable = new ColorDrawable(0xB4000000);

    private View fileContainer;
    private View windowView;
    private View transparentGradient;

    private RecyclerView thumbnailsList;
    /**
     * Switches between child 0 and child 1: showSelectionInfo moves to child 1 and hideAttachPanel
     * moves back to child 0.
     */
    private AnimatedViewSwitcher viewSwitcher;
    private ViewGroup buttonsContainer;

    private FilePickerPresenter presenter;
    private ThumbnailsAdapter thumbnailsAdapter;

    private TextView selectionInfo;

    private Button attachButton;
    private Button cancelButton;

    /**
     * Set by finishWithResult and consumed once by BottomDialog.notifyFinishListener, which clears
     * it.
     */
    @Nullable
    private OnFinishCompleteListener finishListener;

    /**
     * A true flag removes the top margin; a false flag applies the dimension resource.
     */
    private void setThumbnailsTopMargin(boolean visiblePermissions) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) thumbnailsList.getLayoutParams();
        params.topMargin = visiblePermissions ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.filepicker_thumbnails_top_margin);
    }

    /**
     * Starts the view one full measured height below its place with the scrim transparent, then
     * slides it up and fades the scrim in together over 200 ms; it needs a measured height, so it
     * runs from the pre-draw callback.
     */
    private void animateViewIn(final View view) {
        view.setTranslationY(view.getMeasuredHeight());
        scrimDrawable.setAlpha(0);

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator filePickerAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0);
        ObjectAnimator scrimAnimator = ObjectAnimator.ofInt(scrimDrawable, "alpha", 180);

        set.setDuration(200);
        set.playTogether(filePickerAnimator, scrimAnimator);

        set.start();
    }

    /**
     * Slides the gradient down by its own height over 300 ms, keeping it visible while it moves
     * and making it invisible when the animation ends or is cancelled.
     */
    private Animator createGradientHideAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(transparentGradient, View.TRANSLATION_Y, transparentGradient.getMeasuredHeight());
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator(1.2f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                transparentGradient.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                transparentGradient.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                transparentGradient.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    /**
     * Portrait screens whose smallest width is under 600 dp get a single-column list; everything
     * else gets a two-column grid. For example, a 360 dp device gets a list in portrait and a grid
     * in landscape, and an 800 dp tablet gets a grid either way.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        Configuration configuration = getResources().getConfiguration();
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int shortedSideDp = configuration.smallestScreenWidthDp;
        final boolean isSmallTablet = shortedSideDp < 600;

        RecyclerView.LayoutManager layoutManager;
        if (!isLandscape && isSmallTablet) {
            layoutManager = new LinearLayoutManager(getContext());
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
        }
        return layoutManager;
    }

    /**
     * The target fragment is cast to AbstractAccessFragment, so it must be of that type or this
     * throws; the fragment itself is passed for all three remaining arguments.
     */
    private FilePickerPresenter createPresenter() {
        final Locator locator = Locator.from(getContext());
        return locator.locate(PresenterFactory.class).createFilePickerPresenter(new NavigatorImplCompat((AbstractAccessFragment) getTargetFragment(), this), this, this, this);
    }

    /**
     * Creates animator for showing the buttons container
     *
     * @return animator with all necessary elements
     */
    private Animator createShowAnimator() {
        AnimatorSet set = new AnimatorSet();

        // Slides the container up from its measured height over 100 ms while its alpha fades in
        // over 150 ms, so the set lasts 150 ms; the measured height must already be known.
        ObjectAnimator infoAnimator = ObjectAnimator.ofFloat(buttonsContainer, View.TRANSLATION_Y, buttonsContainer.getMeasuredHeight(), 0);
        infoAnimator.setDuration(100);
        infoAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(buttonsContainer, View.ALPHA, 0f, 1f);
        backAnimator.setDuration(150);

        set.playTogether(infoAnimator, backAnimator);
        return set;
    }

    /**
     * The adapter receives the presenter, so this must run after createPresenter.
     */
    private void setupActionsList(View view) {
        RecyclerView actions = (RecyclerView) view.findViewById(R.id.actions_list);
        actions.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        actions.setHasFixedSize(true);
        actions.setAdapter(new ActionEnumAdapter(getContext(), presenter, this));
        actions.setLayoutManager(createLayoutManager());
    }

    private void setupClickListeners() {
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAttachClicked();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancelClicked();
            }
        });
    }

    /**
     * Turning off change animations makes a rebind of one thumbnail redraw in place rather than
     * cross-fade.
     */
    private void setupThumbnails() {
        ((SimpleItemAnimator) thumbnailsList.getItemAnimator()).setSupportsChangeAnimations(false);
        thumbnailsSpacing = getResources().getDimensionPixelSize(R.dimen.filepicker_thumbnails_spacing);
        // Half the minimum thumbnail width, added beside the target item when scrolling to it.
        thumbnailMinHalfWidth = getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width) / 2;

        thumbnailsAdapter = new ThumbnailsAdapter(getContext(), presenter);
        thumbnailsList.setAdapter(thumbnailsAdapter);
        // Lets up to 15 recycled views be kept for the view type keyed by the thumbnail layout id.
        thumbnailsList.getRecycledViewPool().setMaxRecycledViews(R.layout.thumbnail_item, 15);

        thumbnailsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        thumbnailsList.setLayoutManager(thumbnailsLayoutManager);
    }

    /**
     * A position counts as hidden unless it is completely visible. For example, with first 2 and
     * last 5, position 6 is hidden and position 3 is not; if no item is fully visible both bounds
     * are -1, so every valid position counts as hidden.
     */
    private boolean isPositionHidden(int position) {
        int first = thumbnailsLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last = thumbnailsLayoutManager.findLastCompletelyVisibleItemPosition();
        return position < first || position > last;
    }

    public static FilePickerFragment newInstance(String login, boolean hasMoneyAttaches, boolean isScheduledMessage, String messageType) {
        FilePickerFragment filePickerFragment = new FilePickerFragment();

        Bundle args = new Bundle();

        args.putString(EXTRA_LOGIN, login);
        args.putBoolean(EXTRA_HAS_MONEY_ATTACHES, hasMoneyAttaches);
        args.putBoolean(EXTRA_SCHEDULED_MESSAGE, isScheduledMessage);
        args.putString(EXTRA_MAIL_TYPE, messageType);
        filePickerFragment.setArguments(args);

        return filePickerFragment;
    }

    /**
     * Turns overscroll always on or always off.
     */
    private void setThumbnailsOverScroll(boolean needOverscroll) {
        int overscrollMode = needOverscroll ? RecyclerView.OVER_SCROLL_ALWAYS : RecyclerView.OVER_SCROLL_NEVER;
        thumbnailsList.setOverScrollMode(overscrollMode);
    }

    /**
     * Waits for the first pre-draw, when measured heights exist, then removes itself so it runs
     * only once. It registers the switcher animators every time, but slides the panel in only when
     * animateIn is true; returning true lets that frame draw.
     */
    private void scheduleEntranceAnimation(final View view, final boolean animateIn) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                viewSwitcher.setAnimator(1, createShowAnimator());
                viewSwitcher.setAnimator(0, createGradientHideAnimator());

                if (animateIn) {
                    animateViewIn(view);
                }

                return true;
            }
        });
    }

    /**
     * Bolds everything after the first comma, so "2 files, 1.5 MB" bolds " 1.5 MB"; with no comma
     * indexOf gives -1, the span starts at 0 and the whole text is bold.
     */
    private CharSequence boldAfterComma(String info) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), info.indexOf(",") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void showSelectionInfo(SelectionInfoViewModel selectionInfoViewModel) {
        // Moves to the info child only when the first child is showing, so repeated calls leave
        // the switcher in place.
        if (viewSwitcher.getDisplayedChild() == 0) {
            viewSwitcher.showNext();
        }
        Resources resources = getResources();
        // The total count picks the plural form and also fills its format argument.
        String pluralFilesString = resources.getQuantityString(R.plurals.selected_file_plural, selectionInfoViewModel.getTotalItems(), selectionInfoViewModel.getTotalItems());

        // Commas in the formatted size become dots, so a size such as "1,5 MB" reads "1.5 MB" and
        // cannot move the comma that boldAfterComma splits on.
        CharSequence info = pluralFilesString + " " + FileUtils.formatFileSize(getContext(), selectionInfoViewModel.getTotalSize()).replace(',', '.');
        info = boldAfterComma(String.valueOf(info));

        selectionInfo.setText(info);
    }

    @Override
    public void setSelectedThumbnail(int position) {
        thumbnailsAdapter.onItemRemoved(position);
    }

    @Override
    public void showPermissionError(Permission permission) {
        // Fills the permission's description resource with the app label before showing it as a
        // long toast.
        String appName = getString(R.string.app_label_mail);
        String errorMsg = String.format(getString(permission.getDescription()), appName);

        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showThumbnails(List<ThumbnailViewModel> listOfThumbnails) {
        // Overscroll is on only when there are thumbnails; setThumbnailsVisible also sets
        // overscroll, and whichever runs last wins.
        boolean thumbnailsExist = !listOfThumbnails.isEmpty();
        setThumbnailsOverScroll(thumbnailsExist);

        thumbnailsAdapter.setThumbnails(listOfThumbnails);
    }

    @Override
    public void scrollToThumbnail(int pos) {
        // Refreshes the item's checked state every time, but starts a smooth scroll only when the
        // item is not completely visible.
        thumbnailsAdapter.refreshItemChecked(pos);
        if (isPositionHidden(pos)) {
            RecyclerView.SmoothScroller smoothScroller = new SmoothHorizontalScroller(getContext(), pos);
            thumbnailsLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public String getLogin() {
        return getArguments().getString(EXTRA_LOGIN);
    }

    @Override
    public String getMessageType() {
        return getArguments().getString(EXTRA_MAIL_TYPE);
    }

    @Keep
    FilePickerPresenter.EditStateInfoProvider getStateInfoProvider() {
        return this;
    }

    @Override
    public boolean isScheduledMessage() {
        return getArguments().getBoolean(EXTRA_SCHEDULED_MESSAGE);
    }

    @Override
    public boolean isPermissionBlocked(Permission permission) {
        // A permission is blocked when it cannot be requested from the current activity.
        return permission.cannotBeRequested(getActivity());
    }

    @Override
    public void hideAttachPanel() {
        // The mirror of showSelectionInfo: it moves back only when child 1 is showing, so repeated
        // calls do nothing.
        if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.showNext();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomDialog supplies its own full-screen window, scrim handling and animated dismiss.
        return new BottomDialog(getActivity(), R.style.PickerDialogWindow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.file_picker, container, false);

        windowView = rootView.findViewById(R.id.file_picker_window_view);
        // Layout-fullscreen flags let the scrim draw behind the system bars, while
        // fitsSystemWindows keeps the content out from under them.
        windowView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        windowView.setFitsSystemWindows(true);

        viewSwitcher = (AnimatedViewSwitcher) rootView.findViewById(R.id.attach_dialog);
        buttonsContainer = (ViewGroup) rootView.findViewById(R.id.buttons_container);
        transparentGradient = rootView.findViewById(R.id.transparent_gradient);
        fileContainer = rootView.findViewById(R.id.file_picker_container);
        selectionInfo = (TextView) rootView.findViewById(R.id.selection_info);
        attachButton = (Button) rootView.findViewById(R.id.attach_btn);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        thumbnailsList = (RecyclerView) rootView.findViewById(R.id.thumbnails_list);

        // The presenter must exist before setupActionsList and setupThumbnails, which both hand it
        // to their adapters.
        presenter = createPresenter();
        presenter.onShow();
        presenter.restoreState(savedInstanceState);

        windowView.setBackgroundDrawable(scrimDrawable);

        // Slides in only on a fresh start; after recreation from saved state the panel appears in
        // place.
        scheduleEntranceAnimation(fileContainer, savedInstanceState == null);
        setupActionsList(rootView);
        setupThumbnails();
        setupClickListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down before the superclass destroys the view.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this request code is forwarded; requestPermission uses the same code whatever
        // permission it asks for.
        if (requestCode == RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id()) {
            presenter.onPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes into the bundle before the superclass saves it.
        presenter.onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestPermission(Permission permission) {
        // A single permission is turned into its platform names and requested under the storage
        // request code.
        String[] permissions = Permission.permissionsToNames(getContext(), Collections.singletonList(permission));
        requestPermissions(permissions,
                RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
    }

    /**
     * A true flag turns overscroll off, removes the top margin and sets the adapter's
     * need-permissions flag to true; a false flag reverses all three.
     */
    @Override
    public void setThumbnailsVisible(boolean thumbnailsExist) {
        setThumbnailsOverScroll(!thumbnailsExist);
        setThumbnailsTopMargin(thumbnailsExist);

        thumbnailsAdapter.setNeedPermissions(thumbnailsExist);
    }

    @Override
    public boolean hasMoneyAttaches() {
        return getArguments().getBoolean(EXTRA_HAS_MONEY_ATTACHES);
    }

    @Override
    public void finishWithResult(@Nullable Intent intent, @Nullable OnFinishCompleteListener listener) {
        // A result is sent only when there is an intent; the listener is stored before dismissing
        // so BottomDialog can call it when dismissal completes.
        if (intent != null) {
            sendResult(Activity.RESULT_OK, intent);
        }
        finishListener = listener;
        dismissAllowingStateLoss();
    }

    /**
     * Scrolls horizontally to a target thumbnail, leaving spacing plus half a minimum thumbnail
     * width beyond it, and runs slower than the default scroller.
     */
    private class SmoothHorizontalScroller extends LinearSmoothScroller {

        SmoothHorizontalScroller(Context context, int position) {
            super(context);
            setTargetPosition(position);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                return 0;
            }

            // an item cut off on the left also takes the spacing and half a thumbnail into account
            int left = view.getLeft() < 0 ? view.getLeft() - thumbnailsSpacing - thumbnailMinHalfWidth : 0;

            // on the right side the spacing and half a thumbnail are always added
            int right = view.getRight() + thumbnailsSpacing + thumbnailMinHalfWidth;

            // The view's extended bounds are fitted into the padded viewport. For example, with
            // left 10, right 300, spacing 8, half-width 40 and a viewport of 0 to 320, start is 0
            // and end is 348, so end snapping gives 320 - 348 = -28.
            return calculateDtToFit(left,
                    right,
                    layoutManager.getPaddingLeft(),
                    layoutManager.getWidth() - layoutManager.getPaddingRight(),
                    snapPreference);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Takes three times as many milliseconds per pixel, so the scroll runs at a third of
            // the default speed.
            return super.calculateSpeedPerPixel(displayMetrics) * 3f;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // With no attached children there is no reference position, so no vector is given.
            if (getChildCount() == 0) {
                return null;
            }
            int firstChildPos = thumbnailsLayoutManager.getPosition(thumbnailsLayoutManager.getChildAt(0));
            // The target is compared with the first attached child: -1 scrolls left toward earlier
            // items and 1 scrolls right.
            int direction = (targetPosition < firstChildPos) ? -1 : 1;
            return new PointF(direction, 0);
        }
    }

    /**
     * Full-screen dialog without the system dim (the fragment's scrim replaces it); it treats a
     * touch above the panel as an attach and animates the panel out before it really dismisses.
     */
    private class BottomDialog extends Dialog {

        public BottomDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Clearing after the call ensures a stored listener runs at most once, even if dismiss
         * runs again.
         */
        private void notifyFinishListener() {
            if (finishListener != null) {
                finishListener.onFinishComplete();
                finishListener = null;
            }
        }

        /**
         * Calls the base dismiss directly, so the animated override is skipped; any exception is
         * logged at debug level and swallowed.
         */
        private void dismissSafely() {
            try {
                super.dismiss();
            } catch (Exception e) {
                log.d("safeDismiss", e);
            }
        }

        @Override
        public void dismiss() {
            // When the activity is gone or being recreated, animating is skipped: the listener
            // runs and the dialog closes at once.
            if (getActivity() == null || getActivity().isChangingConfigurations()) {
                notifyFinishListener();
                dismissSafely();
                return;
            }
            AnimatorSet set = new AnimatorSet();
            // Slides the panel down by its height while the scrim fades to 0 over 150 ms; the
            // listener and the real dismiss run only when the animation ends.
            ObjectAnimator infoAnimator = ObjectAnimator.ofFloat(fileContainer, View.TRANSLATION_Y, fileContainer.getMeasuredHeight());
            ObjectAnimator backAnimator = ObjectAnimator.ofInt(scrimDrawable, "alpha", 0);
            set.playTogether(infoAnimator, backAnimator);
            set.setDuration(150);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyFinishListener();
                    dismissSafely();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCanceledOnTouchOutside(true);
            final Window window = getWindow();
            if (window != null) {
                // Fills the screen from the top-left corner with no system dim, since the scrim
                // drawable darkens the background, and keeps the soft keyboard hidden.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.dimAmount = 0;
                params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                window.setAttributes(params);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A press above the panel's top edge counts as attach: with the panel at y 900, a
            // press at 400 calls onAttachClicked, while a press at 1000 returns false.
            if (event.getAction() == MotionEvent.ACTION_DOWN &&  event.getY() < fileContainer.getY()) {
                presenter.onAttachClicked();
                return true;
            }
            return false;
        }

        @Override
        public void setContentView(View view) {
            // Gives any content view match-parent size in both directions.
            setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
