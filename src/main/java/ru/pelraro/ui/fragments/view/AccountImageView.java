/*
 * A RoundedImageView tinted from a color state list in its style attributes, with an extra
 * highlighted state that setHighlighted toggles. Each drawable-state refresh picks the tint for
 * the current state and applies it as a SRC_ATOP color filter. It also keeps weak references to
 * the last bitmap or transition drawable applied, and applying one kind clears the reference to
 * the other.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.imageloader.TransitionRoundDrawable;
import ru.pelraro.mailapp.R;

public class AccountImageView extends RoundedImageView {
	private ColorStateList colorStateList;
	private boolean highlighted = false;
	@Nullable
	private WeakReference<Bitmap> bitmapRef;
	@Nullable
	private WeakReference<TransitionRoundDrawable> drawableRef;

	public AccountImageView(Context context) {
		this(context, null);
	}

	public AccountImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccountImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyleAttributes(attrs);
	}

	public void readStyleAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccountImageView);
		if (typedArray != null) {
			// Index 0 is the first attribute of the AccountImageView styleable.
			colorStateList = typedArray.getColorStateList(0);
			typedArray.recycle();
		}
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so the highlighted attribute can be merged into the returned
		// array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (highlighted) {
			ImageView.mergeDrawableStates(drawableState, new int[]{com.my.mail.R.attr.hightlighted});
		}
		return drawableState;
	}

	@Override
	protected void applyBitmap(Bitmap source) {
		super.applyBitmap(source);

		if (bitmapRef != null) {
			// clear() drops only the reference held here; the bitmap or drawable itself is left as
			// is.
			bitmapRef.clear();
		}
		bitmapRef = new WeakReference<Bitmap>(source);
		if (drawableRef != null) {
			drawableRef.clear();
		}
	}

	@Override
	protected void applyTransitionDrawable(TransitionRoundDrawable drawable) {
		super.applyTransitionDrawable(drawable);

		if (drawableRef != null) {
			drawableRef.clear();
		}
		drawableRef = new WeakReference<TransitionRoundDrawable>(drawable);
		if (bitmapRef != null) {
			bitmapRef.clear();
		}
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		// Uses colorStateList from the style attributes when present; a missing list or unmatched
		// states fall back to transparent, which leaves the image untinted under SRC_ATOP.
		int transparent = ContextCompat.getColor(getContext(), android.R.color.transparent);
		int color = colorStateList != null ? colorStateList.getColorForState(getDrawableState(), transparent) : transparent;
		setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
	}

	public void setHighlighted(boolean highlighted) {
		// Refreshes only on a real change, which recomputes the tint for the new state.
		if (this.highlighted != highlighted) {
			this.highlighted = highlighted;
			refreshDrawableState();
		}
	}
}
