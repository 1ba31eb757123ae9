/*
 * A toolbar for actions on many mails at once. It holds a text area with an unread title and a
 * main button, plus a menu and an overflow button. Its content is filled through the
 * InterfaceBuilder that startBuilding returns or through the configurator set up by
 * initConfigurator. Clicks on the main button, the menu items and the overflow button are passed
 * to an optional ActionsCallback. Showing and hiding go through a hide delegate. A bridge to a
 * ToolBarAnimator records whether the animator has already acted, so updateState leaves the bar
 * hidden in that case.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.bottombar.HideDirection;
import ru.pelraro.ui.bottombar.HideViewDelegate;
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ContentEntry;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.TagsInjector;

public class MassOperationsToolBar extends Toolbar implements PositionableAndHideableView {

    @Nullable
    private ActionsCallback actionsCallback;

    private Context context;
    private TextView unreadText;
    private TextView mainButton;
    private MassOperationsToolBarConfigurator configurator;
    /**
     * Does the actual showing and hiding, in the direction read from the layout attributes; it is
     * built with only this view and that direction.
     */
    private final HideViewDelegate hideDelegate;
    /**
     * Links this toolbar to a ToolBarAnimator. Its action-triggered flag keeps updateState from
     * showing the bar again, and it is reset whenever this class hides the bar.
     */
    private final BottomBarAnimatorBridge animatorBridge = new BottomBarAnimatorBridge(this);

    public MassOperationsToolBar(Context context) {
        this(context, null);
    }

    public MassOperationsToolBar(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MassOperationsToolBar(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // readHideDirection uses the context field set just above and must run before hideDelegate
        // is built, so this order matters.
        HideDirection hideDirection = readHideDirection(attrs, defStyleAttr);
        hideDelegate = new HideViewDelegate(this, null, null, hideDirection);
        setup();
    }

    private void addMainContainer() {
        ViewGroup toolbarTextContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.meta_thread_toolbar_main_container, null);
        // The container was inflated without a parent, so its root layout attributes were dropped;
        // these params make it wrap its width and fill the toolbar's height.
        toolbarTextContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        unreadText = toolbarTextContainer.findViewById(R.id.unread_text);
        mainButton = toolbarTextContainer.findViewById(R.id.main_button);
        addView(toolbarTextContainer);
    }

    private void mutateBackground() {
        if (getBackground() != null) {
            // mutate() gives this view its own drawable state, so later color changes don't reach
            // other views that share the same background resource.
            setBackground(getBackground().mutate());
        }
    }

    private void applyBackgroundColor(@ColorInt int color) {
        // A layered background is recolored only in its layer with the id background, and the
        // color is also stored as a tag on the view. If that layer is missing, nothing changes.
        // Any other background gets the plain color.
        if (getBackground() instanceof LayerDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) ((LayerDrawable) getBackground()).findDrawableByLayerId(R.id.background);
            if (backgroundDrawable != null) {
                new TagsInjector().setTag(this, R.id.toolbar_background_color_tag, color);
                backgroundDrawable.setColor(color);
            }
        } else {
            setBackgroundColor(color);
        }
    }

    private void attachOverflowClick() {
        // Finds the first ActionMenuView child, treats that view's first child as the overflow
        // button and stops; an empty menu view gets no listener. Because onLayout calls this, the
        // listener is attached again after each layout pass.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) getChildAt(i);
                if (menuView.getChildCount() > 0) {
                    menuView.getChildAt(0).setOnClickListener(overflowClickListener);
                }
                break;
            }
        }
    }

    private void setup() {
        // Removes any navigation icon before the text container is added.
        setNavigationIcon(null);
        addMainContainer();
        mutateBackground();
    }

    @Override
    public void hide() {
        hideDelegate.hide();
    }

    @Override
    public void hideWithAnimator(ToolBarAnimator animator) {
        // Hides the bar, clears the bridge's triggered flag and detaches the bridge from the
        // animator, the same steps as the hidden branch of updateState.
        hide();
        if (animatorBridge != null) {
            animatorBridge.resetActionTriggered();
            if (animator != null) {
                animator.detach(animatorBridge);
            }
        }
    }

    public void initConfigurator(@Nullable MassOperationsToolBarConfigurator.ExtraDataSupplier extraDataSupplier) {
        // Must be called before applyConfiguration, which does nothing while no configurator
        // exists.
        configurator = new MassOperationsToolBarConfigurator(context, extraDataSupplier);
    }

    public void applyConfiguration(ToolbarConfiguration configuration) {
        if (configurator != null) {
            configurator.configure(this, configuration);
        }
    }

    public void applyColors(ToolbarConfiguration configuration) {
        applyBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_toolbar));
        // The main button is drawn with the disabled contrast color while mails from the server
        // are not loaded.
        if (configuration.isMailsFromServerNotLoaded()) {
            mainButton.setTextColor(ContextCompat.getColor(getContext(), R.color.contrast_primary_disabled));
        } else {
            mainButton.setTextColor(ContextCompat.getColor(getContext(), R.color.contrast_primary));
        }
        unreadText.setTextColor(MaterialColors.getColor(unreadText, R.attr.vkuiColorTextSecondary));
        Drawable overflowIcon = getOverflowIcon();
        if (overflowIcon != null) {
            // Mutated before tinting so the tint stays on this toolbar's copy of the icon.
            overflowIcon = overflowIcon.mutate();
            overflowIcon.setTint(ContextCompat.getColor(getContext(), R.color.contrast_primary));
        }
    }

    public InterfaceBuilder startBuilding() {
        // The menu is cleared first, so each build starts with no items; the builder's calls then
        // fill the text area and the menu.
        getMenu().clear();
        return new InterfaceBuilder();
    }

    /**
     * Opens the overflow menu itself, then tells the callback if one is set.
     */
    private final OnClickListener overflowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showOverflowMenu();
            if (actionsCallback != null) {
                actionsCallback.onOverflowClicked();
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped in the layout editor's preview.
        if (!isInEditMode()) {
            attachOverflowClick();
        }
    }

    public void updateState(ToolBarAnimator animator,
                            boolean isMassOperationsEnabled,
                            boolean hasEmails,
                            boolean hasEmailsOnServer,
                            ToolbarConfiguration configuration) {
        // The bar is shown only when mass operations are on and there are mails locally or on the
        // server. Example: with operations on, no local mails and hasEmailsOnServer true, the bar
        // is configured, attached and shown unless the bridge has already triggered. With
        // operations off, it is hidden and detached whatever the mail counts.
        if (isMassOperationsEnabled && (hasEmails || hasEmailsOnServer)) {
            applyConfiguration(configuration);
            if (animator != null) {
                animator.attach(animatorBridge);
            }
            // If the animator has already acted on the bar, it is not shown here.
            if (!animatorBridge.isActionTriggered()) {
                show();
            }
        } else {
            hide();
            if (animatorBridge != null) {
                animatorBridge.resetActionTriggered();
                if (animator != null) {
                    animator.detach(animatorBridge);
                }
            }
        }
    }

    public HideDirection readHideDirection(@Nullable AttributeSet attrs, int defStyleAttr) {
        // DOWN is used when the view is built without attributes, for example from code.
        HideDirection value = HideDirection.DOWN;
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ru.pelraro.mailapp.R.styleable.L1, defStyleAttr, 0);
            // Reads index 0 of the styleable array with 0 as the default when the attribute is
            // absent, and fromOrdinal turns it into a direction.
            value = HideDirection.fromOrdinal(array.getInt(0, 0));
            array.recycle();
        }
        return value;
    }

    public void setActionsCallback(@Nullable ActionsCallback actionsCallback) {
        this.actionsCallback = actionsCallback;
    }

    @Override
    public void show() {
        hideDelegate.show();
    }

    /**
     * Each method returns the builder so the calls chain. The unread title and the main button
     * take turns: a main-button method sets the title GONE, and showTitle sets the button GONE.
     */
    public class InterfaceBuilder {
        public InterfaceBuilder showDisabledMainButton(final ContentEntry current) {
            unreadText.setVisibility(GONE);
            mainButton.setVisibility(VISIBLE);
            // A disabled button still shows its text, and its listener is set to null so that no
            // earlier click handler stays attached.
            mainButton.setEnabled(false);
            TextSetterCompat.setText(mainButton, current.getTextResId());
            mainButton.setOnClickListener(null);
            return this;
        }

        public InterfaceBuilder showEnabledMainButton(final ContentEntry current) {
            unreadText.setVisibility(GONE);
            mainButton.setVisibility(VISIBLE);
            mainButton.setEnabled(true);
            TextSetterCompat.setText(mainButton, current.getTextResId());
            mainButton.setOnClickListener(new MainTextClickListener(current));
            return this;
        }

        public InterfaceBuilder addMenuItem(final ContentEntry current, boolean mailFromServerNotLoaded) {
            // Items are added by text resource only, and the entry's role runs on click. While
            // mails from the server are not loaded, the item is shown but disabled.
            MenuItem menuItem = getMenu().add(current.getTextResId());
            menuItem.setOnMenuItemClickListener(new ToolbarMenuItemClickListener(current));
            menuItem.setEnabled(!mailFromServerNotLoaded);
            return this;
        }

        public InterfaceBuilder showTitle(@NonNull String text) {
            unreadText.setText(text);
            unreadText.setVisibility(VISIBLE);
            mainButton.setVisibility(GONE);
            return this;
        }

        private class MainTextClickListener implements OnClickListener {
            private final ContentEntry entry;

            MainTextClickListener(final ContentEntry current) {
                entry = current;
            }

            @Override
            public void onClick(final View v) {
                if (actionsCallback != null) {
                    // The entry's role is executed against the callback; with no callback set, the
                    // click does nothing.
                    entry.getRole().execute(actionsCallback);
                }
            }
        }

        private class ToolbarMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
            private final ContentEntry entry;

            ToolbarMenuItemClickListener(final ContentEntry current) {
                entry = current;
            }

            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                if (actionsCallback != null) {
                    entry.getRole().execute(actionsCallback);
                }
                // The click is reported as handled even when no callback is set.
                return true;
            }
        }
    }

    /**
     * Receiver for the toolbar's actions: entries run their role against it, and the overflow
     * button calls onOverflowClicked.
     */
    public interface ActionsCallback {
        void onMarkAllRead();

        void onMarkAllUnread();

        void onSelectAll();

        void onDeleteAll();

        void onMoveAll();

        void onArchiveAll();

        void onClearFolder();

        void onOverflowClicked();

        void onEnterEditMode();

        void onExitEditMode();

        void onMuteAll();

        void onUnmuteAll();
    }
}
