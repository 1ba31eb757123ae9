/*
 * Compose header holding To, Cc, Bcc and a combined row (kept in subjectView) that is shown while
 * Cc and Bcc are collapsed. Cc and Bcc expand when the combined row gains focus. They collapse
 * when focus moves to any other child, or when a bubble is removed while neither is focused, but
 * only once both are empty. Views are found by the ids given to the setters, so every set*ResId
 * call must come before bindViews. Only one field at a time keeps a selected bubble.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.view.letterview.EditableLetterView;

public class NewMailHeaderView extends LinearLayout {

    @Nullable
    private CcBccVisibilityListener ccBccVisibilityListener;
    protected CompoundLetterView subjectView;
    private CompoundLetterView toView;
    private CompoundLetterView ccView;
    private CompoundLetterView bccView;
    private int toResId;
    private int ccResId;
    private int bccResId;
    private int ccBccAllResId;
    private int ccBccDividerResId;
    private boolean ccBccVisible;
    /**
     * Fixed order To, Cc, Bcc, subjectView; it is iterated when selections are released.
     */
    private List<CompoundLetterView> letterViews;

    public void bindViews() {
        // Requires all four ids to be set first.
        toView = (CompoundLetterView) findViewById(toResId);
        ccView = (CompoundLetterView) findViewById(ccResId);
        bccView = (CompoundLetterView) findViewById(bccResId);
        subjectView = (CompoundLetterView) findViewById(ccBccAllResId);
        letterViews = Arrays.asList(toView, ccView, bccView, subjectView);
        SelectedBubbleListener selectedBubbleListener = new SelectedBubbleListener();
        for (CompoundLetterView letterView: letterViews) {
            letterView.setOnSelectedBubbleListener(selectedBubbleListener);
        }

        RemoveBubbleListener removeBubbleListener = new RemoveBubbleListener();
        // Only Cc and Bcc get the removal listener, so only removals from them can trigger a
        // collapse.
        ccView.setRemoveOnTouchBubbleListener(removeBubbleListener);
        bccView.setRemoveOnTouchBubbleListener(removeBubbleListener);
        // Focusing the combined row expands Cc and Bcc and hands focus to Cc.
        subjectView.setInputFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    setCcBccVisible(true);
                    ccView.requestFocus();
                }
            }
        });
    }

    public NewMailHeaderView(final Context context) {
        super(context);
    }

    public NewMailHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCcBccVisible() {
        return ccBccVisible;
    }

    public void setBccResId(final int bccResId) {
        this.bccResId = bccResId;
    }

    public void setCcBccAllResId(final int ccBccAllResId) {
        this.ccBccAllResId = ccBccAllResId;
    }

    public void setCcBccDividerResId(final int ccBccDividerResId) {
        this.ccBccDividerResId = ccBccDividerResId;
    }

    public void setCcBccVisibilityListener(@Nullable final CcBccVisibilityListener listener) {
        this.ccBccVisibilityListener = listener;
    }

    public void setCcBccVisible(boolean visible) {
        // Returns early when the state is unchanged, so the listener fires only on real changes.
        if(ccBccVisible == visible) {
            return;
        }
        // Cc/Bcc stay visible while they still contain recipients
        if(!visible && (ccView.getBubbleCount() > 0 || bccView.getBubbleCount() > 0)) {
            return;
        }
        ccBccVisible = visible;
        ccView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if(visible) {
            // Expanding clears the bubbles in subjectView and moves focus into Cc.
            subjectView.removeAllBubbles();
            ccView.requestFocus();
        }

        bccView.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(ccBccDividerResId).setVisibility(visible ? View.VISIBLE : View.GONE);
        // subjectView is visible exactly when Cc and Bcc are hidden.
        subjectView.setVisibility(visible ? View.GONE : View.VISIBLE);
        // Keyboard navigation down from To points at whichever row is currently visible.
        toView.setNextFocusDownId(visible ? ccResId : ccBccAllResId);

        if(ccBccVisibilityListener != null) {
            ccBccVisibilityListener.onCcBccVisibilityChanged(ccBccVisible);
        }
    }

    public void setCcResId(final int ccResId) {
        this.ccResId = ccResId;
    }

    public void setToResId(final int toResId) {
        this.toResId = toResId;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus landing on any child other than Cc or Bcc tries to collapse them; setCcBccVisible
        // ignores this while they still hold recipients.
        if(child.getId() != ccResId && child.getId() != bccResId) {
            setCcBccVisible(false);
        }
    }

    private class SelectedBubbleListener implements EditableLetterView.OnSelectedBubbleListener {

        @Override
        public void onBubbleSelected(View letterView, View bubble) {
            // Releases the selected bubble in every other field, so only one selection exists
            // across the header. Focus moves to the tapped field only if no field already has it.
            boolean hasFocus = false;
            for(CompoundLetterView view : letterViews) {
                if(!view.equals(letterView)) {
                    View selectedBubble = view.getSelectedBubbleView();
                    if(selectedBubble != null) {
                        view.onBubbleReleased(selectedBubble);
                    }
                }
                if(view.hasFocus()) {
                    hasFocus = true;
                }
            }
            if(!hasFocus) {
                letterView.requestFocus();
            }
        }
    }

    private class RemoveBubbleListener implements EditableLetterView.RemoveOnTouchBubbleListener {

        @Override
        public void onBubbleRemoved() {
            // A removal while Cc or Bcc is focused keeps them open; otherwise a collapse is
            // attempted.
            if(!ccView.hasFocus() && !bccView.hasFocus()) {
                setCcBccVisible(false);
            }
        }
    }

    public interface CcBccVisibilityListener {
        void onCcBccVisibilityChanged(boolean visible);
    }
}
