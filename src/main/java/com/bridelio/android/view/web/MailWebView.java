/*
 * Extends an observable web view to show a mail message. It forwards the base view's scroll and
 * over-scroll hooks to one optional scroll listener. It wraps every text-selection action mode
 * callback so that registered ActionModeListeners are told when a mode is prepared and destroyed.
 * It keeps the last started mode so callers can close it later. It switches the page between dark
 * and light themes by setting the view background and running a script in the loaded page.
 */
package com.bridelio.android.view.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.uikit.view.ObservableWebView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "BaseWebView", logLevel = Level.D)
public class MailWebView extends ObservableWebView {

    private static final Log LOG = Log.getLog(MailWebView.class);

    /**
     * Holds the mode returned by the latest startActionMode so that finishActionMode can close it;
     * it is null before any mode starts and after finishActionMode.
     */
    private ActionMode mActionMode;
    /**
     * Only one listener is kept: setScrollListener replaces the previous one, and passing null
     * stops all forwarding.
     */
    private OnScrollChangeListener mScrollListener;

    /**
     * Listeners are notified in the order they were added; the same listener added twice is
     * notified twice.
     */
    private List<ActionModeListener> mActionModeListeners = new ArrayList<>();

    public MailWebView(Context context) {
        this(context, null);
    }

    public MailWebView(Context context, AttributeSet attrs) {
        // Falls back to the platform's default web view style attribute when no style is given.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public MailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldleft, int oldtop) {
        // The base class handles the change first, so the listener runs after the view has updated
        // its own scroll state.
        super.onScrollChanged(left, top, oldleft, oldtop);
        if(mScrollListener != null){
            mScrollListener.onScrollChanged(left, top, oldleft, oldtop);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if(mScrollListener != null){
            mScrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The listener is notified before the base class applies the delta, so it sees the
        // requested movement before any clamping; super's result is returned unchanged.
        if(mScrollListener != null){
            mScrollListener.onOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setScrollListener(OnScrollChangeListener scrollListener) {
        mScrollListener = scrollListener;
    }


    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The caller's callback is wrapped so that ActionModeListeners hear about the mode; the
        // platform returns null when no mode is started, and that null is stored too.
        mActionMode = super.startActionMode(new ActionModeCallbackWrapper(callback));
        return mActionMode;
    }

    /**
     * Does nothing when no mode is stored, so it can be called repeatedly.
     */
    public void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            // Clearing the field stops a later call from finishing the same mode a second time.
            mActionMode = null;
        }
    }

    /**
     * Добавляет слушателя для событий onActionModeStarted/onActionModeFinished
     * @param listener слушатель
     */
    public void addActionModeListener(ActionModeListener listener) {
        // Null is rejected here so the notification loops in the wrapper never need a null check.
        if (listener == null)
            throw new IllegalArgumentException("listener can not be null");
        else
            mActionModeListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs the masked action of each touch before the default handling, which also decides the
        // returned value.
        LOG.d("onTouchEvent, action = " + getActionStr(event));
        return super.onTouchEvent(event);
    }

    /**
     * Uses getActionMasked so the pointer index bits are stripped; a second finger going down
     * therefore maps to ACTION_POINTER_DOWN, while unlisted actions such as ACTION_POINTER_UP give
     * an empty string.
     */
    public static String getActionStr(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: return "ACTION_DOWN";
            case MotionEvent.ACTION_CANCEL: return "ACTION_CANCEL";
            case MotionEvent.ACTION_MOVE: return "ACTION_MOVE";
            case MotionEvent.ACTION_UP: return "ACTION_UP  ";
            case MotionEvent.ACTION_POINTER_DOWN: return "ACTION_POINTER_DOWN";
            default: return "";
        }
    }


    /**
     * Delegates all four callbacks to the caller's callback, and adds listener notifications
     * around prepare and destroy.
     */
    private class ActionModeCallbackWrapper implements ActionMode.Callback {

        private final ActionMode.Callback wrappedCallback;

        private ActionModeCallbackWrapper(ActionMode.Callback wrappedCallback) {
            this.wrappedCallback = wrappedCallback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return wrappedCallback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Listeners are notified before delegating, and on every prepare, which covers the
            // first display and each invalidate of the mode, so onActionModeStarted can fire more
            // than once for one mode.
            for (ActionModeListener listener : mActionModeListeners) {
                listener.onActionModeStarted();
            }
            return wrappedCallback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return wrappedCallback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Listeners hear onActionModeFinished before the wrapped callback tears the mode down.
            for (ActionModeListener listener : mActionModeListeners) {
                listener.onActionModeFinished();
            }
            wrappedCallback.onDestroyActionMode(mode);
        }
    }

    public interface ActionModeListener {
        void onActionModeStarted();

        void onActionModeFinished();
    }

    /**
     * Receives the same arguments as the three view hooks that MailWebView overrides.
     */
    public interface OnScrollChangeListener {

        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
        void onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

    }

    /**
     * Updates the background first so the view colour matches the page. Then, for true, it runs
     * "javascript:window.isDark = true; window.applyDarkosha(); ...". If the page defines no
     * window.applyDarkosha, the call throws and the console.log after it does not run.
     */
    public void toggleDarkTheme(Context context, boolean isThemeDark) {
        initBackground(context, isThemeDark);
        loadUrl(String.format("javascript:window.isDark = %s; window.applyDarkosha(); console.log('darkosha toggled to isDark = ' + window.isDark); ", String.valueOf(isThemeDark)));
    }

    /**
     * Dark mode uses the app's bg colour, resolved through ContextCompat for the given context,
     * and light mode uses plain white; the method can be called on its own to colour the view
     * without touching the page.
     */
    public void initBackground(Context context, boolean isThemeDark) {
        if (isThemeDark) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.bg));
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

}
