/*
 * Extends the themed toolbar with a search mode made of an auto-complete field plus cancel and
 * search buttons that it finds by id and lays out itself. enterSearchMode moves both buttons to
 * the toolbar's end. A zero-length animation's end callback then swaps the search button for the
 * field. After the superclass lays out its children, onLayout repositions the search button, title
 * and field relative to the navigation, overflow and cancel views. setEditMode switches between
 * the title and the search views, and keyboard requests are posted to the field's queue.
 */
package ru.pelraro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

public class CustomSearchToolbar extends CustomToolbar
{

    /**
     * Created in the constructor from the theme's layout, but attached to the toolbar only by the
     * expand animation's end callback.
     */
    private AutoCompleteTextView searchField;

    /**
     * Set by the first end of the expand animation, so the field is added once; adding a view that
     * already has a parent throws IllegalStateException.
     */
    private boolean animationDone = false;

    /**
     * Kept until findViews attaches it to the cancel button, so setCancelClickListener must run
     * before enterSearchMode to take effect.
     */
    private View.OnClickListener cancelListener;

    /**
     * Both buttons stay null until enterSearchMode calls findViews.
     */
    @Nullable
    private AppCompatTextView cancelButton;

    @Nullable
    private AppCompatTextView searchButton;

    public CustomSearchToolbar(Context context)
    {
        this(context, null);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs)
    {
        this(context, attrs, com.vk.qr.R.attr.toolbarStyle);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // themeConfiguration is already set here, because the CustomToolbar constructor creates it
        // when it is still missing.
        initSearchField();
    }

    private void initSearchField()
    {
        int layout = themeConfiguration.getSearchAutoCompleteLayout();
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) LayoutInflater.from(getContext())
                .inflate(layout, null);

        autoCompleteTextView.setClickable(true);
        autoCompleteTextView.setFocusable(true);
        autoCompleteTextView.setFocusableInTouchMode(true);
        // Suggestions are offered once one character is typed.
        autoCompleteTextView.setThreshold(1);
        // The callback's onCreateActionMode returns false, so no selection action mode starts for
        // this field.
        autoCompleteTextView
                .setCustomSelectionActionModeCallback(new DisableActionMenuCallback());
        searchField = autoCompleteTextView;
    }

    private void findViews()
    {
        cancelButton = (AppCompatTextView) findViewById(com.my.mail.R.id.toolbar_action_cancel);
        // The stored listener is reassigned on each call, so a listener set later needs another
        // enterSearchMode.
        cancelButton.setOnClickListener(cancelListener);
        searchButton = (ActionMenuItemView) findViewById(com.my.mail.R.id.toolbar_action_search);
        searchButton.setOnClickListener(searchClickListener);
    }

    private final Animator.AnimatorListener expandListener = new AnimatorListenerAdapter()
    {

        @Override
        public void onAnimationStart(Animator animation)
        {
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            // The listener stays on the search button's animator, so later animations end here
            // too; the flag limits the swap to the first one.
            if (!animationDone)
            {
                animationDone = true;
                searchButton.setVisibility(View.GONE);
                Toolbar.LayoutParams params = generateDefaultLayoutParams();
                // This width is provisional, since layoutSearchField measures the field exactly on
                // each layout.
                params.width = LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                searchField.setLayoutParams(params);
                addView(searchField);
            }
        }
    };

    private final View.OnClickListener searchClickListener = v -> dispatchSearchClick(this, v);

    private void onSearchIconClick(View v)
    {
        postToggleKeyboard();
    }

    private void toggleKeyboard()
    {
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the toggled soft input targets the field; SHOW_IMPLICIT is
        // passed as both the show and the hide flag.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showKeyboard()
    {
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    }

    private void layoutSearchButton()
    {
        if (searchButton != null)
        {
            // Places the search button at the left edge, as wide as the cancel button and spanning
            // its vertical bounds, with EXACTLY specs so the child takes that size.
            int left = 0;
            int top = cancelButton.getTop();
            int right = cancelButton.getWidth();
            int bottom = cancelButton.getBottom();
            searchButton.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            searchButton.layout(left, top, right, bottom);
        }
    }

    private void layoutSearchField()
    {
        if (searchField != null && cancelButton != null)
        {
            // Example: navigation right 56 and cancel left 300 give an exact width of 244; the
            // field's own top and bottom keep its height.
            int left = getNavigationView().getRight();
            int top = searchField.getTop();
            int right = cancelButton.getLeft();
            int bottom = searchField.getBottom();
            searchField.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            searchField.layout(left, top, right, bottom);
        }
    }

    private void layoutTitle()
    {
        TextView titleView = getTitleView();
        if (titleView != null)
        {
            int gap = themeConfiguration.getTitleLeftMargin();
            // Example: navigation right 56, gap 16 and overflow left 320 give left 72 and an exact
            // width of 248, with the middle of a long title elided.
            int left = getNavigationView().getRight() + gap;
            int top = titleView.getTop();
            int right = getOverflowView().getLeft();
            int bottom = titleView.getBottom();
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            titleView.layout(left, top, right, bottom);
        }
    }

    /**
     * Static forwarders let the lambdas reach the private handlers of a given toolbar.
     */
    public static void dispatchSearchClick(CustomSearchToolbar toolbar, View v)
    {
        toolbar.onSearchIconClick(v);
    }

    public static void dispatchToggleKeyboard(CustomSearchToolbar toolbar)
    {
        toolbar.toggleKeyboard();
    }

    public static void dispatchShowKeyboard(CustomSearchToolbar toolbar)
    {
        toolbar.showKeyboard();
    }

    public void enterSearchMode()
    {
        findViews();
        // Each button is detached from its current parent first, since addView fails for a view
        // that still has one.
        ViewGroup parent = (ViewGroup) cancelButton.getParent();
        parent.removeView(cancelButton);
        parent = (ViewGroup) searchButton.getParent();
        parent.removeView(searchButton);
        // Hiding the overflow view leaves the end of the toolbar to the two buttons.
        getOverflowView().setVisibility(View.GONE);
        addView(cancelButton, createEndLayoutParams());
        addView(searchButton, createEndLayoutParams());
        // A zero-duration animation to translationX 0 shows no motion; it serves only to fire
        // expandListener's end callback, which adds the search field.
        searchButton.animate().setListener(expandListener).translationX(0).setDuration(0).start();
    }

    /**
     * @return toolbar layout parameters initialized to align to end of the view
     */
    @NonNull
    public Toolbar.LayoutParams createEndLayoutParams()
    {
        Toolbar.LayoutParams params = generateDefaultLayoutParams();
        params.gravity = Gravity.END;
        return params;
    }

    public AutoCompleteTextView getSearchField()
    {
        return searchField;
    }

    public boolean isAnimationDone()
    {
        return animationDone;
    }

    public void postToggleKeyboard()
    {
        // Posting defers the focus and keyboard call until the field's queue runs it, so it can be
        // requested before the field is laid out.
        searchField.post(() -> dispatchToggleKeyboard(this));
    }

    public void postShowKeyboard()
    {
        searchField.post(() -> dispatchShowKeyboard(this));
    }

    public void setCancelClickListener(OnClickListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

    public void setEditMode(boolean on) {
        // On restores the plain toolbar, with overflow, title at full alpha and navigation shown
        // and the field and buttons hidden.
        if (on) {
            getOverflowView().setVisibility(View.VISIBLE);
            setTitleAlpha(1.0f);
            getTitleView().setVisibility(VISIBLE);
            searchField.setVisibility(GONE);
            if (searchButton != null) {
                searchButton.setVisibility(View.GONE);
                getNavigationView().setVisibility(View.VISIBLE);
                getNavigationView().setAlpha(1.0f);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }
        } else {
            // Off shows the search UI and hides the title, the overflow and, when the search
            // button exists, the navigation.
            getOverflowView().setVisibility(View.GONE);
            getTitleView().setVisibility(GONE);
            searchField.setVisibility(VISIBLE);
            // Puts the cursor after any text already in the field; with empty text the position is
            // 0.
            searchField.setSelection(searchField.getText().length());
            if (searchButton != null) {
                searchButton.setVisibility(View.VISIBLE);
                getNavigationView().setVisibility(View.GONE);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The superclass places children first; the steps below then override positions from the
        // navigation, overflow and cancel bounds it just set.
        super.onLayout(changed, l, t, r, b);
        layoutSearchButton();
        layoutTitle();
        layoutSearchField();
    }

    /**
     * Prevents the selection action mode from being created and leaves item clicks unhandled.
     */
    private static class DisableActionMenuCallback implements ActionMode.Callback
    {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            return true;
        }

    }

}
