/*
 * Draws overlays onto a RecyclerView as an item decoration: a search status header or a
 * multiselect tutorial header above the first row, and a centered empty-list or waiting-for-IMAP
 * view below it. Callers set a header kind and a list state. On each onDraw the header kind is
 * turned into showHeader or hideError calls, the chosen views are drawn, and tags describing what
 * is visible are written on the recycler. getItemOffsets reserves room for the header as the top
 * inset of position 0. Header fades and the IMAP spinner report back through this class's animator
 * callbacks, which forward to an optional update listener so the host can redraw.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.editmode.HeaderTutorialCloseListener;

public class MailsDecoration extends RecyclerView.ItemDecoration implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, MailListHeaderManager, MailListStateManager {

    /**
     * Used as the header's top when the list has no rows, and added to the height that the empty
     * and IMAP views are centered in.
     */
    private int topOffset = 0;
    /**
     * The empty image and text are fixed per instance by the factories; errorImageRes is used only
     * by showSearchConnectionError, and resultTextRes is appended after every header text.
     */
    private final int emptyImageRes;
    private final int emptyTextRes;
    private final int errorImageRes;
    private final int resultTextRes;
    /**
     * Written by showHeader and read each time the search header is rebuilt.
     */
    private int headerImageRes;
    private int headerTextRes;
    /**
     * Captured in onDraw, so setters called before the first draw cannot invalidate anything.
     */
    private RecyclerView recyclerView;
    /**
     * The overlay views are inflated lazily, cached, and never attached to a parent; they are only
     * measured, laid out and drawn onto the recycler's canvas.
     */
    private View emptyView;
    private View searchHeaderView;
    private View imapActivationView;
    @Nullable
    private View tutorialHeaderView;
    @Nullable
    private MailsTutorialPresenter.View tutorialView;
    /**
     * Requests a fade-in that the next getSearchHeader or getTutorialHeader call starts and
     * consumes, whichever of them builds a header first.
     */
    private boolean fadeInPending;
    /**
     * Set when a fade-in ends while the error is still shown, so hideError knows the header is
     * fully visible and must be faded out.
     */
    private boolean headerHidePending;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator progressAnimator;
    private AnimatorUpdateListener updateListener;
    /**
     * True while a search status header is requested; it also keeps shouldShowHeader true.
     */
    private boolean errorShown;
    /**
     * True only while getItemOffsets runs, so animation updates arriving then are not forwarded to
     * the update listener in the middle of layout.
     */
    private boolean measuringItemOffsets = false;
    private boolean imapActivationShown = false;
    private MailListHeaderManager.Header header = MailListHeaderManager.Header.NONE;
    @Nullable
    private MailListStateManager.State state = null;
    @Nullable
    private HeaderTutorialCloseListener tutorialCloseListener;

    /**
     * Private, so instances only come from the static factories, which choose the image and text
     * resources.
     */
    private MailsDecoration(int emptyImageRes, int emptyTextRes, int errorImageRes, int resultTextRes) {
        this.emptyImageRes = emptyImageRes;
        this.emptyTextRes = emptyTextRes;
        this.errorImageRes = errorImageRes;
        this.resultTextRes = resultTextRes;
    }

    @NonNull
    public static MailsDecoration createThreadEmpty() {
        return MailsDecoration.createWithEmptyText(R.string.thread_no_mails_message);
    }

    public static MailsDecoration createMailsEmpty() {
        return createForEmptyText(R.string.mapp_mails_list_no_mails_message);
    }

    /**
     * Same as createWithEmptyText: default folder and error images with a caller-chosen empty
     * message.
     */
    public static MailsDecoration createForEmptyText(int emptyTextRes) {
        return createWithEmptyText(emptyTextRes);
    }


    /**
     * Forces the width to the recycler's width and leaves the height unbounded, so the view takes
     * its natural height. It is laid out at the origin because it is positioned only by
     * translating the canvas.
     */
    private void measureAndLayout(View view, ViewGroup parent) {
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The search header shows while an error is requested or while either fade animator is alive,
     * which keeps it drawn through its fade-out after hideError. The multiselect tutorial kind
     * always suppresses it.
     */
    private boolean shouldShowHeader() {
        return (errorShown || fadeInAnimator != null || fadeOutAnimator != null) && !isMultiselectTutorial();
    }

    /**
     * Publishes the current flags as tags so other code can read them from the recycler. The
     * no-connection tag is true only when the error header uses the no-connection image.
     */
    private void updateRecyclerTags(RecyclerView recycler, boolean emptyShown) {
        recycler.setTag(R.id.mails_recycler_tag_key, emptyShown);
        recycler.setTag(R.id.no_connection_header_shown, errorShown && headerImageRes == R.drawable.search_no_connection);
        recycler.setTag(R.id.messages_loading_error, errorShown);
        recycler.setTag(R.id.messages_loading_error, errorShown);
        recycler.setTag(R.id.imap_activation_tag_key, imapActivationShown);
        recycler.setTag(R.id.tutorial_header_tag_key, isMultiselectTutorial());
    }

    private boolean isMultiselectTutorial() {
        return header == MailListHeaderManager.Header.MULTISELECT_TUTORIAL;
    }

    /**
     * onDraw calls this on every frame for the search kinds. Only the first call after the error
     * was hidden cancels running animations and schedules a fade-in; later calls just swap the
     * image and text.
     */
    private void showHeader(int image, int text) {
        if (!errorShown) {
            cancelAnimations();
            fadeInPending = true;
        }
        errorShown = true;
        headerImageRes = image;
        headerTextRes = text;
    }

    /**
     * Created only once. It spins the progress view from 360 to 0 degrees every 1200 ms with no
     * end, feeding onAnimationUpdate until cancelAnimations cancels it and clears the field.
     */
    private void startProgressAnimation() {
        if (progressAnimator == null) {
            View progressView = imapActivationView.findViewById(R.id.progress);
            progressAnimator = ObjectAnimator.ofFloat(progressView, View.ROTATION, 360, 0);
            progressAnimator.setDuration(1200);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            progressAnimator.addUpdateListener(this);
            progressAnimator.start();
        }
    }

    /**
     * Alpha is set to 0 before starting, so the content stays invisible during the 350 ms delay.
     * It then rises to 1 over 500 ms.
     */
    private void fadeInHeader(View header, @IdRes int container) {
        View content = header.findViewById(container);
        content.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        content.setAlpha(0);
        fadeInAnimator = ObjectAnimator.ofFloat(content, View.ALPHA, 0, 1);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.setStartDelay(350);
        fadeInAnimator.addUpdateListener(this);
        fadeInAnimator.addListener(this);
        fadeInAnimator.start();
    }

    /**
     * Clearing headerHidePending first stops hideError from starting a second fade-out. The
     * content fades from 1 to 0 over 500 ms after a 500 ms delay.
     */
    private void fadeOutHeader(View header, @IdRes int container) {
        headerHidePending = false;
        View content = header.findViewById(container);
        content.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        fadeOutAnimator = ObjectAnimator.ofFloat(content, View.ALPHA, 1, 0);
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.setStartDelay(500);
        fadeOutAnimator.addUpdateListener(this);
        fadeOutAnimator.addListener(this);
        fadeOutAnimator.start();
    }


    /**
     * Each field is nulled after cancelling. This makes shouldShowHeader false unless an error is
     * shown, and lets startProgressAnimation build a new spinner.
     */
    private void cancelAnimations() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * The header is placed just above the first row only when that row is adapter position 0; if
     * position 0 is scrolled away, nothing is drawn. For example, a child top of 120, a margin of
     * 8 and a header height of 100 draw the header at y 12. With no rows at all, it goes at
     * topOffset.
     */
    private void drawHeader(Canvas c, RecyclerView parent, View header) {
        if (parent.getChildCount() > 0) {
            final View child = parent.getChildAt(0);
            if (parent.getChildViewHolder(child).getPosition() == 0) {
                drawView(c, header, child.getTop() - getTopMargin(child) - header.getHeight());
            }
        } else {
            drawView(c, header, topOffset);
        }
    }

    /**
     * save and restore undo the translation, so later drawing on the same canvas is not shifted.
     */
    private void drawView(Canvas canvas, View view, int top) {
        canvas.save();
        canvas.translate(0, top);
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * For a height of 900 and a view 300 tall, this gives 300. A view taller than the height gives
     * a negative top.
     */
    private int centerVertically(int screenHeight, View anyView) {
        return (screenHeight - anyView.getHeight()) / 2;
    }

    /**
     * Inflated once, but the image, text and measurement are reapplied on every call.
     */
    private View getEmptyView(RecyclerView parent) {
        if (emptyView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            emptyView = inflater.inflate(R.layout.search_mails_empty_view, parent, false);
        }
        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(emptyImageRes);
        TextView textView = (TextView) emptyView.findViewById(R.id.text);
        TextSetterCompat.setText(textView, emptyTextRes);
        measureAndLayout(emptyView, parent);
        return emptyView;
    }

    /**
     * Also where a pending fade-in starts, so the first build after showHeader begins the
     * animation. The text and size are refreshed on each call.
     */
    private View getSearchHeader(RecyclerView parent) {
        if (searchHeaderView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            searchHeaderView = inflater.inflate(R.layout.search_mails_header, parent, false);
        }
        if (fadeInPending) {
            fadeInPending = false;
            fadeInHeader(searchHeaderView, R.id.header_view);
        }
        ((ImageView) searchHeaderView.findViewById(R.id.image)).setImageResource(headerImageRes);
        ((TextView) searchHeaderView.findViewById(R.id.message)).setText(buildHeaderText(parent.getContext()));
        searchHeaderView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        searchHeaderView.layout(0, 0, searchHeaderView.getMeasuredWidth(), searchHeaderView.getMeasuredHeight());
        return searchHeaderView;
    }

    /**
     * Measured only when first inflated; later calls reuse that size and just make sure the
     * spinner runs.
     */
    private View getImapActivationView(RecyclerView parent) {
        if (imapActivationView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            imapActivationView = inflater.inflate(R.layout.imap_activation_view, parent, false);
            measureAndLayout(imapActivationView, parent);
        }
        startProgressAnimation();
        return imapActivationView;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Joins the two strings with a space and colors only the first part. For example, "Searching"
     * plus "Offline results" gets the color span over indices 0 to 9.
     */
    private Spannable buildHeaderText(Context context) {
        String part1 = context.getString(headerTextRes);
        String part2 = context.getString(resultTextRes);
        Spannable result = new SpannableString(part1 + ' ' + part2);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text)), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Returns 0 for layout params that carry no margins.
     */
    private int getTopMargin(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        }
        return 0;
    }

    @NonNull
    public static MailsDecoration createDefault() {
        // Gives the same configuration as createMailsEmpty.
        return createWithEmptyText(R.string.mapp_mails_list_no_mails_message);
    }

    @NonNull
    public static MailsDecoration createWithEmptyText(int emptyTextRes) {
        // Uses the empty-folder image, the given empty text, the virtual connection-error image
        // and the offline result text.
        return new MailsDecoration(R.drawable.empty_folder, emptyTextRes,
                R.drawable.virtual_connection_error, R.string.offline_virtual_result);
    }

    @NonNull
    public static MailsDecoration createSearchEmpty() {
        // The search variant uses search-specific images and texts for the empty, error and result
        // parts.
        return new MailsDecoration(R.drawable.error_search, R.string.mapp_search_list_nothing_found,
                R.drawable.search_connection_error, R.string.offline_search_result);
    }

    public void showSearchConnectionError() {
        showHeader(errorImageRes, R.string.offline_search_connection_error);
    }

    public void setHeader(@NonNull Header header) {
        // Only stores the kind; the next onDraw turns it into showHeader or hideError calls.
        this.header = header;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    public void showSearchNoConnection() {
        showHeader(R.drawable.search_no_connection, R.string.offline_search_no_connection);
    }

    public void showSearchLoading() {
        showHeader(R.drawable.search_result_loading, R.string.offline_search_searching);
    }

    //returns if state changed
    @Override
    public boolean setState(@NonNull MailListStateManager.State state) {
        // Compared with ==, so only the identical object counts as unchanged and skips
        // invalidation.
        if (this.state == state) {
            return false;
        }
        this.state = state;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only position 0 gets an inset, equal to the header's measured height, and the search
        // header takes precedence over the tutorial one. Building the header here can start its
        // pending fade-in.
        measuringItemOffsets = true;
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getPosition();

        if (shouldShowHeader() && position == 0) {
            outRect.top = getSearchHeader(parent).getHeight();
        } else if (isMultiselectTutorial() && position == 0) {
            outRect.top = getTutorialHeader(parent).getHeight();
        }
        measuringItemOffsets = false;
    }

    @Override
    @Nullable
    public State getState() {
        return state;
    }

    public void setTopOffset(int topOffset) {
        // Does not invalidate; the new offset is used from the next draw.
        this.topOffset = topOffset;
    }

    public void setUpdateListener(AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void clearUpdateListener() {
        this.updateListener = null;
    }

    public void reset() {
        // The listener is cleared before cancelling, so end callbacks raised while cancelling find
        // no listener to notify.
        clearUpdateListener();
        cancelAnimations();
    }

    public void showTutorial(MailsTutorialPresenter.View tutorialView) {
        // Sets the tutorial kind and schedules its fade-in. Invalidating the decorations also
        // recomputes the top inset for the tutorial header's height.
        header = MailListHeaderManager.Header.MULTISELECT_TUTORIAL;
        fadeInPending = true;
        this.tutorialView = tutorialView;

        // A close listener is made here only if the tutorial view already exists; otherwise it is
        // made when getTutorialHeader inflates the view.
        if(tutorialHeaderView != null) {
            tutorialCloseListener = new HeaderTutorialCloseListener(tutorialHeaderView.getContext(), this.tutorialView);
        }

        if(recyclerView != null) {
            getRecyclerView().invalidateItemDecorations();
            recyclerView.invalidate();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * After a fade-in, the header stays while the error is still shown and is hidden later by
     * hideError, or while the tutorial is active; otherwise it fades out at once.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Comparing against the fields tells which fade ended. A spinner end matches neither field
        // and only notifies the listener.
        if (animation == fadeInAnimator) {
            fadeInAnimator = null;
            if (errorShown) {
                headerHidePending = true;
            } else if(isMultiselectTutorial()) {
                // The tutorial header stays until the tutorial is cleared.
            } else if(searchHeaderView != null) {
                fadeOutHeader(searchHeaderView, R.id.header_view);
            } else if(tutorialHeaderView != null) {
                fadeOutHeader(tutorialHeaderView, R.id.tutorial_header_container);
            }
        } else if (animation == fadeOutAnimator) {
            fadeOutAnimator = null;
        }
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animation frame asks the host to redraw, because these views are painted by onDraw
        // rather than attached to the hierarchy.
        if (updateListener != null && !measuringItemOffsets) {
            updateListener.onUpdate();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int emptyOffset = parent.getHeight() + topOffset;
        switch (header) {
            case SEARCH_LOADING:
                showSearchLoading();
                break;
            case SEARCH_NO_CONNECTION:
                showSearchNoConnection();
                break;
            case SEARCH_CONNECTION_ERROR:
                showSearchConnectionError();
                break;
            case NONE:
            case MULTISELECT_TUTORIAL:
            default:
                hideError();
                break;
        }

        if (shouldShowHeader()) {
            View header = getSearchHeader(parent);
            emptyOffset += header.getHeight();
            drawHeader(c, parent, header);
        } else if(isMultiselectTutorial() || fadeInAnimator != null || fadeOutAnimator != null) {
            drawHeader(c, parent, getTutorialHeader(parent));
        }

        // Kept so that setState, setHeader, showTutorial and clearTutorial can invalidate the
        // recycler later.
        this.recyclerView = parent;
        boolean emptyShown = this.state != null && this.state.getType() == State.Type.EMPTY;
        // The waiting-for-IMAP view takes precedence over the empty view when choosing what to
        // draw.
        boolean imapActionShown = this.state != null && this.state.getType() == State.Type.WAIT_FOR_IMAP;
        this.imapActivationShown = imapActionShown;
        if (imapActionShown) {
            View view = getImapActivationView(parent);
            drawView(c, view, centerVertically(emptyOffset, view));
        } else if (emptyShown) {
            View emptyView = getEmptyView(parent);
            drawView(c, emptyView, centerVertically(emptyOffset, emptyView));
        }
        // Tags are rewritten on every draw, so they always match the frame just painted.
        updateRecyclerTags(parent, emptyShown);
    }

    /**
     * Inflated once per tutorial. The close listener is attached only when a tutorial view is
     * known, and the size is remeasured to the recycler's width on every call.
     */
    public View getTutorialHeader(RecyclerView parent) {
        if(tutorialHeaderView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            tutorialHeaderView = inflater.inflate(R.layout.tutorial_header_view, parent, false);
            if (tutorialView != null) {
                tutorialCloseListener = new HeaderTutorialCloseListener(tutorialHeaderView.getContext(), tutorialView);
            }
        }
        if (fadeInPending) {
            fadeInPending = false;
            fadeInHeader(tutorialHeaderView, R.id.tutorial_header_container);
        }

        View closeView = tutorialHeaderView.findViewById(R.id.tutorial_close);

        if(tutorialCloseListener != null) {
            closeView.setOnTouchListener(tutorialCloseListener);
        }

        tutorialHeaderView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        tutorialHeaderView.layout(0, 0, tutorialHeaderView.getMeasuredWidth(), tutorialHeaderView.getMeasuredHeight());
        return tutorialHeaderView;
    }

    /**
     * Called on each frame of any animation and when a fade ends, so the host can invalidate the
     * recycler.
     */
    public interface AnimatorUpdateListener {
        void onUpdate();
    }

    /**
     * A fade-out starts only if a fade-in already finished while the error was shown. If the
     * fade-in is still running, onAnimationEnd sees errorShown false and fades out itself.
     * Repeated calls from onDraw do not fade twice, because fadeOutHeader clears
     * headerHidePending.
     */
    public void hideError() {
        errorShown = false;
        if (fadeInAnimator == null) {
            if (headerHidePending && searchHeaderView != null) {
                fadeOutHeader(searchHeaderView, R.id.header_view);
            }
        }
    }

    /**
     * Does nothing if the tutorial header was never inflated. Dropping the view means the next
     * getTutorialHeader inflates a new one and builds a new close listener.
     */
    public void clearTutorial() {
        if(tutorialHeaderView != null) {
            header = MailListHeaderManager.Header.NONE;
            fadeInAnimator = null;
            fadeOutAnimator = null;
            tutorialHeaderView = null;
            tutorialView = null;
            if (recyclerView != null) {
                getRecyclerView().invalidateItemDecorations();
                recyclerView.invalidate();
            }
        }
    }
}
