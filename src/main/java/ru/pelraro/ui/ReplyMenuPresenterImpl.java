/*
 * Forwards each presenter call to a reply menu fragment, mapping screen events onto its hide,
 * collapse, render, action-mode, alignment and edit-mode methods. Every call checks the fragment
 * for null first, so a presenter built with null does nothing and its onBackPressed returns false.
 */
package ru.pelraro.ui;

import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;

/**
 * Presenter over a reply menu fragment; a screen without a menu container passes null and every
 * call is then ignored.
 */
public class ReplyMenuPresenterImpl implements ReplyMenuPresenter {

    @Nullable
    private final BaseReplyMenuFragment fragment;

    public ReplyMenuPresenterImpl(@Nullable BaseReplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate() {
        // Nothing is offered until the screen reports its first state.
        hide();
    }

    @Override
    public void hide() {
        if (fragment != null) {
            fragment.hide();
        }
    }

    @Override
    public void hideMenu() {
        if (fragment != null) {
            fragment.collapse();
        }
    }

    @Override
    public void refresh() {
        if (fragment != null) {
            fragment.render();
        }
    }

    /**
     * Collapses before rendering, so the new state is drawn with the menu closed; onMailChanged
     * goes through here, while onContentChanged only re-renders and leaves an expanded menu open.
     */
    @Override
    public void resetState() {
        if (fragment != null) {
            fragment.collapse();
            fragment.render();
        }
    }

    @Override
    public void onMailChanged() {
        resetState();
    }

    @Override
    public void onContentChanged() {
        refresh();
    }

    @Override
    public void onActionModeStarted() {
        if (fragment != null) {
            fragment.setActionMode(true);
        }
    }

    @Override
    public void onActionModeFinished() {
        if (fragment != null) {
            fragment.setActionMode(false);
        }
    }

    /**
     * False without a fragment, so the screen handles the press itself.
     */
    @Override
    public boolean onBackPressed() {
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public void onContainerMeasured(View container) {
        if (fragment != null) {
            fragment.alignTo(container);
        }
    }

    @Override
    public void onEditModeChanged(boolean enabled, boolean isOutbox) {
        if (fragment != null) {
            fragment.setEditMode(enabled, isOutbox);
        }
    }

    @Override
    public void updateButtons(boolean hasMail, boolean contentLoaded, boolean listBusy, boolean isOutbox,
                              boolean canForward, boolean canReply) {
        if (fragment != null) {
            fragment.updateState(hasMail, contentLoaded, listBusy, isOutbox, canForward, canReply);
        }
    }

    /**
     * Same effect as updateButtons: both hand the six flags, in the same order, to the fragment's
     * updateState.
     */
    @Override
    public void updateMenuState(boolean hasMail, boolean contentLoaded, boolean listBusy, boolean isOutbox,
                                boolean canForward, boolean canReply) {
        updateButtons(hasMail, contentLoaded, listBusy, isOutbox, canForward, canReply);
    }
}
