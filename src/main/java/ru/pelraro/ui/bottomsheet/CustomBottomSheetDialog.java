/*
 * Shows dialog content in a sheet that springs up from the bottom of a full-screen window. Every
 * setContentView overload goes through createContentContainer, which inflates the bottom_sheet
 * layout and puts the content in the design_bottom_sheet frame. It then binds a
 * CustomBottomSheetBehavior to that frame and wires up outside taps, accessibility dismiss and the
 * slide-in. The cancelable flag is shared by the outside-tap handler, the accessibility delegate
 * and the behavior's hideable setting. closeOnTouchOutside is read lazily from the theme unless it
 * was set explicitly.
 */
package ru.pelraro.ui.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.my.mail.R;

public class CustomBottomSheetDialog extends AppCompatDialog {
    /**
     * Null until a setContentView overload has run, which is why onStart and setCancelable check
     * it before use.
     */
    private CustomBottomSheetBehavior<FrameLayout> behavior;
    /**
     * Package-private and read by the inner listeners when an event fires, so later changes take
     * effect without rewiring them.
     */
    boolean cancelable;
    private boolean closeOnTouchOutside;
    /**
     * Set once closeOnTouchOutside holds a final value, either read from the theme or passed to
     * setCanceledOnTouchOutside.
     */
    private boolean closeOnTouchOutsideResolved;

    public CustomBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, getThemeResId(context, theme));
        this.cancelable = true;
        this.closeOnTouchOutside = true;
        // The window is requested without a title, before any content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Waits for the first pre-draw pass, when the sheet has a measured height. It then shifts the
     * sheet down by that height and springs its translationY to the overshoot dimension. Returning
     * false skips that one frame, so the sheet is not drawn at its resting position first.
     */
    private void animateSlideIn(final FrameLayout frameLayout) {
        frameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed before anything else so the slide-in runs only once, even though later
                // layout passes fire pre-draw again.
                frameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // For a sheet 800 px tall the start offset is 800 px, which places the whole sheet
                // below its laid-out position.
                frameLayout.setTranslationY((float) frameLayout.getHeight());
                float dimension = CustomBottomSheetDialog.this.getContext().getResources().getDimension(R.dimen.bottomsheet_spring_animation_overshoot);
                // A damping ratio of 0.6 is below 1, so together with the low stiffness the sheet
                // settles with a visible bounce.
                SpringAnimation animation = new SpringAnimation(frameLayout, DynamicAnimation.TRANSLATION_Y, dimension).setSpring(new SpringForce().setFinalPosition(dimension).setStiffness(100.0f).setDampingRatio(0.6f));
                animation.start();
                return false;
            }
        });
    }

    private View createContentContainer(int layoutResId, View view, ViewGroup.LayoutParams layoutParams) {
        FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet, null);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) frameLayout.findViewById(com.vk.qr.R.id.coordinator);
        // Inflates only when a nonzero layout id is given and no view was passed; a passed view
        // wins.
        if (!(layoutResId == 0 || view != null)) {
            view = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
        }
        final FrameLayout bottomSheet = (FrameLayout) coordinatorLayout.findViewById(com.vk.qr.R.id.design_bottom_sheet);
        // The behavior has to exist before hideable is set. A non-cancelable dialog gets a sheet
        // that cannot be swiped away.
        this.behavior = CustomBottomSheetBehavior.from(bottomSheet);
        this.behavior.setHideable(this.cancelable);
        if (layoutParams == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, layoutParams);
        }
        // Cancels only if the dialog is showing, cancelable and allowed to close on an outside
        // touch; all three are checked at tap time.
        coordinatorLayout.findViewById(com.vk.qr.R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomBottomSheetDialog.this.cancelable && CustomBottomSheetDialog.this.isShowing() && CustomBottomSheetDialog.this.shouldCloseOnTouchOutside()) {
                    CustomBottomSheetDialog.this.cancel();
                }
            }
        });
        // Offers dismiss to accessibility services only while the dialog is cancelable. Any other
        // action, or a non-cancelable dialog, falls back to the default handling.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                if (CustomBottomSheetDialog.this.cancelable) {
                    accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    accessibilityNodeInfoCompat.setDismissable(true);
                } else {
                    accessibilityNodeInfoCompat.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
                if (action != AccessibilityNodeInfoCompat.ACTION_DISMISS || !CustomBottomSheetDialog.this.cancelable) {
                    return super.performAccessibilityAction(view, action, bundle);
                }
                CustomBottomSheetDialog.this.cancel();
                return true;
            }
        });
        // Consumes every touch on the sheet itself, so presses on it are not passed on to the
        // views behind it.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        animateSlideIn(bottomSheet);
        return frameLayout;
    }

    /**
     * With theme 0, uses the bottomSheetDialogTheme attribute if the context's theme resolves it,
     * and otherwise the design library's light bottom sheet dialog style. A nonzero id is used as
     * given.
     */
    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue typedValue = new TypedValue();
            if (context.getTheme().resolveAttribute(com.vk.qr.R.attr.bottomSheetDialogTheme, typedValue, true)) {
                return typedValue.resourceId;
            }
            return com.vk.qr.R.style.Theme_Design_Light_BottomSheetDialog;
        }
        return themeId;
    }

    public CustomBottomSheetBehavior<FrameLayout> getBehavior() {
        return this.behavior;
    }

    /**
     * Reads android:windowCloseOnTouchOutside once, defaulting to true, and caches the result. An
     * explicit setCanceledOnTouchOutside marks the value resolved, so the theme never overrides
     * it.
     */
    boolean shouldCloseOnTouchOutside() {
        if (!this.closeOnTouchOutsideResolved) {
            TypedArray attributes = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            this.closeOnTouchOutside = attributes.getBoolean(0, true);
            attributes.recycle();
            this.closeOnTouchOutsideResolved = true;
        }
        return this.closeOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Drops the translucent status flag and lets the window draw the system bar
            // backgrounds, then fills the screen so the coordinator layout covers the whole window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sheet left hidden is reopened collapsed when the dialog is shown again.
        if (this.behavior != null && this.behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.behavior != null) {
                this.behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on outside-tap cancel also raises the local cancelable flag, because the
        // outside-tap handler requires both.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.closeOnTouchOutside = cancel;
        this.closeOnTouchOutsideResolved = true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(createContentContainer(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(createContentContainer(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(createContentContainer(0, view, layoutParams));
    }
}
