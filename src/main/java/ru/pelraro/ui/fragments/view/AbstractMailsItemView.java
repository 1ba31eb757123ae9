/*
 * Lays out a mail list row: a content view at the left, an optional avatar over the content's
 * bottom-right corner, a subject area to its right and a divider line. Children with the divider
 * and subject ids are captured as they are added, and subclasses supply the content view and lay
 * out everything right of it. Rows are described as ViewLine objects of LineElement. measureLine
 * gives the leftover width to a flexible element, and layoutHorizontally aligns each view's
 * baseline to an anchor view. onMeasure must run before onLayout, because layout reads measured
 * sizes.
 */
package ru.pelraro.ui.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AbstractMailsItemView", logLevel = Level.V)
public abstract class AbstractMailsItemView extends ViewGroup {

	public enum DividerAlignment {
		TOP {
			@Override
			void layout(View dividerView, View anchorView, int l, int t, int r, int b) {
				// Coordinates are this view's own, so r - l is the divider's right edge; with an
				// anchor view the divider starts at the anchor's left, otherwise at l.
				dividerView.layout(anchorView != null ? anchorView.getLeft() : l, 0, r - l, dividerView.getMeasuredHeight());
			}
		},
		BOTTOM {
			@Override
			void layout(View dividerView, View anchorView, int l, int t, int r, int b) {
				int dividerLeft = anchorView != null ? anchorView.getLeft() : l;
				// Height of this view, so the divider's bottom meets the view's bottom edge; e.g.
				// b - t = 72 with a 1 px divider gives top 71.
				int height = b - t;
				dividerView.layout(dividerLeft, height - dividerView.getMeasuredHeight(), r - l, height);
			}
		};

		abstract void layout(View dividerView, View anchorView, int l, int t, int r, int b);
	}

	/**
	 * Sizing rule for one view in a ViewLine; both specs stay UNSPECIFIED until a setter replaces
	 * them, and setters return this for chaining.
	 */
	protected static class LineElement {
		private int widthSpec = MeasureSpec.UNSPECIFIED;
		private int heightSpec = MeasureSpec.UNSPECIFIED;

		private boolean flexible;
		private boolean fillParent;

		@NonNull
		private final View view;

		private LineElement(@NonNull View view) {
			this.view = view;
		}

		static LineElement of(@NonNull View view) {
			return new LineElement(view);
		}

		LineElement setExactWidth(int width) {
			this.widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			return this;
		}

		LineElement setExactHeight(int height) {
			this.heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			return this;
		}

		LineElement setAtMostWidth(int widthAtMost) {
			this.widthSpec = MeasureSpec.makeMeasureSpec(widthAtMost, MeasureSpec.AT_MOST);
			return this;
		}

		LineElement setFlexible() {
			flexible = true;
			return this;
		}

		LineElement setFillParent() {
			fillParent = true;
			return this;
		}

		int getHeightSpec() {
			return heightSpec;
		}

		View getView() {
			return view;
		}

		int getWidthSpec() {
			return widthSpec;
		}

		public boolean isFillParent() {
			return fillParent;
		}

		boolean isFlexible() {
			return flexible;
		}
	}

	public static class ViewLine {
		private final List<LineElement> elements;

		private ViewLine(@NonNull LineElement[] elements) {
			// An empty line is rejected because getAnchorIndex falls back to index 0, which must
			// exist.
			if (elements.length == 0) {
				throw new IllegalArgumentException("Elements array must not be empty!");
			}
			this.elements = Arrays.asList(elements);
		}

		static ViewLine of(@NonNull LineElement... elements) {
			return new ViewLine(elements);
		}

		@NonNull
		public View getPrimaryView() {
			return elements.get(getAnchorIndex()).getView();
		}

		/**
		 * Index of the first element marked fillParent, else 0; e.g. elements [icon, subject
		 * marked fillParent, date] give 1.
		 */
		public int getAnchorIndex() {
			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i).isFillParent()) {
					return i;
				}
			}
			return 0;
		}

		@NonNull
		List<LineElement> getElements() {
			return Collections.unmodifiableList(elements);
		}
	}

	private static final Log log = Log.getLog(AbstractMailsItemView.class);

	private DividerAlignment dividerAlignment = DividerAlignment.BOTTOM;

	private View mDividerView;
	private View mSubject;

	public AbstractMailsItemView(Context context) {
		this(context, null);
	}

	public AbstractMailsItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractMailsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClipToPadding(false);
		setClickable(true);
	}

	/**
	 * Sum of the subject views' heights with margins, or the content view's height with margins if
	 * that is taller; null entries are skipped.
	 */
	private int measureContentHeight() {
		int h = 0;
		for (View v : getSubjectViews()) {
			if (v != null) {
				h += getVerticalSpace(v);
			}
		}
		return Math.max(h, getVerticalSpace(getContentView()));
	}

	/**
	 * Shift that puts v's baseline on the given baseline; a view without a baseline (-1) is
	 * treated as if its baseline were its bottom edge. E.g. anchor baseline 30 and view baseline
	 * 20 give 10.
	 */
	private int getBaselineOffset(View v, int baseline) {
		return baseline - (v.getBaseline() >= 0 ? v.getBaseline() : v.getMeasuredHeight());
	}

	private void layoutContentAndAvatar(int l, int t) {
		MarginLayoutParams lp = (MarginLayoutParams) getContentView().getLayoutParams();
		t += lp.topMargin;
		l += lp.leftMargin;
		int r = l + getContentView().getMeasuredWidth();
		int b = t + getContentView().getMeasuredHeight();
		getContentView().layout(l, t, r, b);

		// The avatar's bottom-right corner sits avatar_icon_margin beyond the content's
		// bottom-right; e.g. content ending at (100, 100), margin 4 and a 20×20 avatar give bounds
		// (84, 84, 104, 104).
		View avatar = getAvatarView();
		if (avatar != null && avatar.getVisibility() == VISIBLE) {
			int margin = getResources().getDimensionPixelSize(R.dimen.avatar_icon_margin);
			r += margin;
			l = r - avatar.getMeasuredWidth();
			b += margin;
			t = b - avatar.getMeasuredHeight();
			avatar.layout(l, t, r, b);
		}
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		// Every child passes through here, whether inflated or added in code, so divider and
		// subject are recorded before attaching; a later child with the same id replaces the
		// earlier one.
		registerChild(child);
		super.addView(child, index, params);
	}

	protected void registerChild(View child) {
		switch (child.getId()) {
			case R.id.divider:
				mDividerView = child;
				break;
			case R.id.subject:
				mSubject = child;
		}
	}

	@Override
	public void childDrawableStateChanged(View child) {
		super.childDrawableStateChanged(child);
	}

	public View getDividerView() {
		return mDividerView;
	}

	protected View getAnchorView() {
		return getSubjectView();
	}

	protected int getVerticalSpace(View v) {
		MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
		return v.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
	}

	protected abstract View getContentView();

	/**
	 * Generated params are MarginLayoutParams, which the margin casts in the spacing and layout
	 * methods rely on.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	protected View getAvatarView() {
		return null;
	}

	public View getSubjectView() {
		return mSubject;
	}

	protected List<View> getSubjectViews() {
		List<View> views = new ArrayList<View>();
		views.add(getSubjectView());
		return views;
	}

	/**
	 * Overridden without calling super, so neither this view's drawables nor its children's are
	 * jumped to their current state.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void jumpDrawablesToCurrentState() {
		// does nothing
	}

	protected int getHorizontalSpace(View v) {
		MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
		return v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
	}

	/**
	 * Lays views left to right from l, skipping null and GONE views. The anchor's top is t plus
	 * its top margin, and every other view is shifted onto the anchor's baseline. Returns the
	 * anchor's bottom plus its bottom margin, usable as the top of a following line.
	 * v[anchorIndex] must be non-null.
	 */
	protected int layoutHorizontally(int l, int t, int anchorIndex, View... v) {
		View anchorView = v[anchorIndex];
		MarginLayoutParams lp = (MarginLayoutParams) anchorView.getLayoutParams();
		t += lp.topMargin;
		int r, b;

		for (View view : v) {
			if (view != null && view.getVisibility() != GONE) {
				MarginLayoutParams viewLp = (MarginLayoutParams) view.getLayoutParams();
				l += viewLp.leftMargin;
				r = l + view.getMeasuredWidth();
				// E.g. anchor top 10, anchor baseline 30 and view baseline 20 give top 10 + 10 +
				// topMargin - bottomMargin.
				b = view == anchorView ? t : (t + getBaselineOffset(view, anchorView.getBaseline()) + viewLp.topMargin - viewLp.bottomMargin);
				view.layout(l, b, r, b + view.getMeasuredHeight());
				l = r + viewLp.rightMargin;
			}
		}
		return anchorView.getBottom() + lp.bottomMargin;
	}

	protected int layoutLine(int l, int t, ViewLine line) {
		View[] views = new View[line.getElements().size()];
		for (int i = 0; i < views.length; i++) {
			views[i] = line.getElements().get(i).getView();
		}
		return layoutHorizontally(l, t, line.getAnchorIndex(), views);
	}

	protected abstract int layoutSecondaryContent(int l, int t);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Moves the ripple hotspot to each touch point except on cancel, so the ripple starts
		// under the finger.
		if (ev.getActionMasked() != MotionEvent.ACTION_CANCEL && getBackground() instanceof RippleDrawable) {
			getBackground().setHotspot(ev.getX(), ev.getY());
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Content and avatar go at the padding corner. Secondary content starts right of the
		// content's width plus margins, at top padding. The divider is placed last, against the
		// anchor view.
		int left = getPaddingLeft();
		int contentL = left + getHorizontalSpace(getContentView());
		int top = getPaddingTop();
		int contentT = getPaddingTop();
		layoutContentAndAvatar(left, top);
		layoutSecondaryContent(contentL, contentT);
		dividerAlignment.layout(getDividerView(), getAnchorView(), l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the spec size whatever its mode; a divider child must already be added, as it
		// is measured unconditionally.
		int w = MeasureSpec.getSize(widthMeasureSpec);

		measureChild(getDividerView(), widthMeasureSpec, heightMeasureSpec);
		measureChild(getContentView(), widthMeasureSpec, heightMeasureSpec);
		View avatarView = getAvatarView();
		if (avatarView != null && avatarView.getVisibility() == VISIBLE) {
			measureChild(avatarView, widthMeasureSpec, heightMeasureSpec);
		}

		// E.g. w 400, content 56 wide with 8 + 8 margins and padding 16 + 16 leave 296 for the
		// subject line.
		measureSubjectLine(w - getHorizontalSpace(getContentView()) - getPaddingLeft() - getPaddingRight());

		setMeasuredDimension(w, measureContentHeight() + getPaddingTop() + getPaddingBottom());
	}

	protected void measureLine(int width, ViewLine line) {
		// Visible non-flexible views are measured with their own specs, and their widths with
		// margins come off the budget. The flexible view (the last one if several are marked) then
		// gets the remainder exactly, clamped at 0. E.g. width 300 with fixed views taking 80 and
		// 40 leaves 180.
		LineElement flexibleElement = null;
		for (LineElement element : line.getElements()) {
			View v = element.getView();
			if (v != null && v.getVisibility() != GONE) {
				if (element.isFlexible()) {
					flexibleElement = element;
				} else {
					v.measure(element.getWidthSpec(), element.getHeightSpec());
					width -= getHorizontalSpace(v);
				}
			}
		}
		if (flexibleElement != null) {
			width = Math.max(width, 0);
			flexibleElement.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), flexibleElement.getHeightSpec());
		}
	}

	protected void measureSubjectLine(int width) {
		measureLine(width, ViewLine.of(LineElement.of(getSubjectView()).setFlexible()));
	}

	public void setDividerAlignment(DividerAlignment dividerAlignment) {
		this.dividerAlignment = dividerAlignment;
	}

	protected void setSubjectView(View mSubject) {
		this.mSubject = mSubject;
	}
}
