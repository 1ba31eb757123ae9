/*
 * A ScrollView whose constructor builds one vertical column holding a header slot, a MailWebView
 * and a footer slot, so all three scroll as one page. Callers fill the slots with setHeader and
 * setFooter, and size the body with setContentHeight. That fixed body height, together with the
 * header and footer, gives the column height that getMaxScrollContainerY turns into the scroll
 * range. Each scroll change goes to the scroll listener as a delta and shows the toolbar again at
 * the top. Every touch also passes through a gesture detector that turns a confirmed single tap
 * into a click callback.
 */
package com.bridelio.android.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * The reading pane of a mail: a header (the mail's fields), the body in a {@link MailWebView} and
 * a footer, scrolled together as one page. The body view is as tall as the mail's content, which
 * the page reports through {@link #setContentHeight(int)}.
 */
public class MailMessageContainer extends ScrollView {

    public interface OnScrollListener {
        void onScrolled(MailMessageContainer container, int dx, int dy);
    }

    public interface ClickListener {
        void onClicked();
    }

    private final FrameLayout headerSlot;
    private final MailWebView webView;
    private final FrameLayout footerSlot;
    private final GestureDetector gestureDetector;

    private OnScrollListener scrollListener;
    private ClickListener clickListener;
    private ToolBarAnimator toolbarAnimator;
    private int contentHeight;

    public MailMessageContainer(Context context) {
        this(context, null);
    }

    public MailMessageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the column to at least the pane's height, so a short mail still
        // fills the pane.
        setFillViewport(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerSlot = new FrameLayout(context);
        webView = new MailWebView(context);
        footerSlot = new FrameLayout(context);
        column.addView(headerSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(footerSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The column is the ScrollView's only child, and getMaxScrollContainerY reads it back as
        // child 0.
        super.addView(column, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A single tap is confirmed only once the detector has ruled out a double tap. With no
        // click listener, the tap is left unconsumed.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClicked();
                    return true;
                }
                return false;
            }
        });
    }

    public MailWebView getWebView() {
        return webView;
    }

    public void setHeader(View header) {
        setSlot(headerSlot, header);
    }

    public void setFooter(View footer) {
        setSlot(footerSlot, footer);
    }

    /**
     * Clearing first means a slot holds at most one view, and passing null just empties it. The
     * view is taken from its current parent first because Android refuses to add a view that
     * already has one.
     */
    private static void setSlot(FrameLayout slot, View view) {
        slot.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.addView(view);
        }
    }

    /** Whether the body is shown; the header and footer are shown either way. */
    public void setNeedDrawBody(boolean needDrawBody) {
        // INVISIBLE keeps the body's space in the layout, so the footer and the scroll range stay
        // where they were.
        webView.setVisibility(needDrawBody ? View.VISIBLE : View.INVISIBLE);
    }

    /** The height of the mail's content in pixels; the body view takes exactly that height. */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        // These params are never null because the constructor gave the web view its LayoutParams.
        // Setting them again requests a new layout with this exact height, for example 3000 px.
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = contentHeight;
        webView.setLayoutParams(params);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getScrollContainerY() {
        return getScrollY();
    }

    public int getMaxScrollContainerY() {
        if (getChildCount() == 0) {
            return 0;
        }
        // This is the column height minus the pane's inner height. For example, a 3000 px column
        // in an 800 px pane with no padding gives 2200. A column shorter than the pane gives 0.
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** The toolbar over the pane; it is shown again whenever the pane is back at its top. */
    public void setToolbarAnimator(ToolBarAnimator toolbarAnimator) {
        this.toolbarAnimator = toolbarAnimator;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener gets deltas, not positions: scrolling from y 100 to y 140 reports dy
            // 40.
            scrollListener.onScrolled(this, l - oldl, t - oldt);
        }
        // This runs on each scroll change that lands at the very top, and only while the toolbar
        // is hidden.
        if (t == 0 && toolbarAnimator != null && !toolbarAnimator.isVisible()) {
            toolbarAnimator.setVisible(true, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, and its result is ignored, so children and
        // scrolling still get the same events.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
