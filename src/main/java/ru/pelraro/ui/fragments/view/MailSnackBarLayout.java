/*
 * Snackbar container that shows a message text and an action button side by side, and stacks them
 * when a multi-line message meets an action wider than a set limit. The styled constructor reads a
 * width cap, the action width limit and an optional elevation, and sets up accessibility.
 * onFinishInflate then finds the two children by id. After that, onMeasure caps the width, picks
 * the orientation and the message padding, and measures again if either changed. Attach, detach
 * and layout events are passed on to optional listeners held in fields.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.R;

import ru.pelraro.snackbar.BaseMailSnackBarLayout;
import ru.pelraro.util.log.Log;

public class MailSnackBarLayout extends BaseMailSnackBarLayout {

	private static final Log log = Log.getLog(MailSnackBarLayout.class);

	private TextView messageView;
	private Button actionView;
	/**
	 * Upper bound on the measured width in pixels. Zero or negative turns the cap off in
	 * onMeasure; that is the case for the -1 default and for the constructor without attributes.
	 */
	private int maxWidth;
	/**
	 * Action button width above which a multi-line message switches the layout to vertical. Zero
	 * or negative turns the switch off.
	 */
	private int actionWidthLimit;

	/**
	 * Optional receivers of layout and attach events. Each callback is skipped while its field is
	 * null.
	 */
	private MailSnackBarLayout.OnLayoutChangeListener layoutChangeListener;
	private MailSnackBarLayout.OnAttachStateChangeListener attachStateListener;

	interface OnAttachStateChangeListener {
		void onViewAttachedToWindow(View v);

		void onViewDetachedFromWindow(View v);
	}

	interface OnLayoutChangeListener {
		void onLayoutChanged(View v, int left, int top, int right, int bottom);
	}

	public MailSnackBarLayout(Context context) {
		super(context);
	}

	public MailSnackBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing attribute falls back to -1, which leaves its limit non-positive and therefore
		// inactive.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.h8);
		maxWidth = a.getDimensionPixelSize(0, -1);
		actionWidthLimit = a.getDimensionPixelSize(7, -1);
		// Elevation is applied only when the style sets it, so an unset value keeps the view's
		// existing elevation.
		if (a.hasValue(6)) {
			ViewCompat.setElevation(this, a.getDimensionPixelSize(6, 0));
		}
		// Recycling hands the TypedArray back to the system, so it must not be read after this.
		a.recycle();

		// Being clickable makes touches on the bar get consumed here instead of reaching views
		// underneath.
		setClickable(true);

		// A polite live region lets accessibility services announce changes to the message without
		// cutting off speech already in progress.
		ViewCompat.setAccessibilityLiveRegion(this, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
		ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
	}

	/**
	 * Replaces only the top and bottom padding. Relative padding keeps its start and end values,
	 * so RTL padding is not turned into fixed left and right values.
	 */
	private static void setVerticalPadding(View view, int top, int bottom) {
		if (ViewCompat.isPaddingRelative(view)) {
			ViewCompat.setPaddingRelative(view, ViewCompat.getPaddingStart(view), top, ViewCompat.getPaddingEnd(view),
					bottom);
		} else {
			view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
		}
	}

	/**
	 * Returns true when the orientation or the message's vertical padding had to change, which
	 * tells onMeasure that the earlier measurement is stale.
	 */
	private boolean updateOrientationAndPadding(int orientation, int messagePadTop, int messagePadBottom) {
		boolean updated = false;
		final int currentOrientation = getOrientation();
		if (orientation != currentOrientation) {
			setOrientation(orientation);
			updated = true;
		}

		if (messageView.getPaddingTop() != messagePadTop || messageView.getPaddingBottom() != messagePadBottom) {
			setVerticalPadding(messageView, messagePadTop, messagePadBottom);
			updated = true;
		}
		return updated;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (attachStateListener != null) {
			attachStateListener.onViewAttachedToWindow(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (attachStateListener != null) {
			attachStateListener.onViewDetachedFromWindow(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both children must exist in the inflated layout, because onMeasure uses them without
		// null checks.
		messageView = (TextView)findViewById(com.vk.qr.R.id.snackbar_text);
		messageView.setMaxLines(3);
		actionView = (Button)findViewById(com.vk.qr.R.id.snackbar_action);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The listener gets the bounds after super.onLayout has placed the children.
		super.onLayout(changed, l, t, r, b);
		if (layoutChangeListener != null) {
			layoutChangeListener.onLayoutChanged(this, l, t, r, b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass uses the parent's spec so that the natural width can be compared with the
		// cap.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: with maxWidth 600 and a natural width of 720, the view is measured again at
		// exactly 600. The capped spec is also the one reused by the final measure below.
		if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		final int multiLineVPadding = getResources().getDimensionPixelSize(
				com.vk.qr.R.dimen.design_snackbar_padding_vertical_2lines);
		final int singleLineVPadding = getResources().getDimensionPixelSize(
				com.vk.qr.R.dimen.design_snackbar_padding_vertical);
		// The line count comes from the text layout built by the pass above, so it reflects the
		// width that was finally applied.
		final boolean isMultiLine = messageView.getLayout().getLineCount() > 1;

		boolean remeasureWithoutHandlingOverflow = false;

		// Stacking needs both a wrapped message and an action wider than the limit. Example: with
		// a limit of 200, a 260-pixel button beside a two-line message goes vertical.
		if (isMultiLine && actionWidthLimit > 0 && actionView.getMeasuredWidth() > actionWidthLimit) {
			// In vertical mode the top padding is the multi-line value and the bottom padding is
			// the multi-line value minus the single-line value.
			if (updateOrientationAndPadding(LinearLayout.VERTICAL, multiLineVPadding, multiLineVPadding
					- singleLineVPadding)) {
				remeasureWithoutHandlingOverflow = true;
			}
		} else {
			// Otherwise the orientation stays horizontal, with equal top and bottom padding chosen
			// by the line count.
			final int messagePadding = isMultiLine ? multiLineVPadding : singleLineVPadding;
			if (updateOrientationAndPadding(LinearLayout.HORIZONTAL, messagePadding, messagePadding)) {
				remeasureWithoutHandlingOverflow = true;
			}
		}

		// A further measure runs only after a change, so a layout that is already settled costs
		// one or two passes.
		if (remeasureWithoutHandlingOverflow) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
