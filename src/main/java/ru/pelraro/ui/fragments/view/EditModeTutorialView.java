/*
 * Draws a tutorial overlay: a full-view dim fill with a transparent circle punched out over an
 * avatar, an arrow to its right, a pulsing ring view centered on the avatar, and a text child laid
 * out beside them. Nothing but the fill is positioned or drawn until showAvatar supplies the
 * avatar position and size and creates the ring view. A child with id tutorial_text must have been
 * added by then, because measure and layout use it. setTutorialHandler should come before
 * showAvatar, since the handler is passed into the touch listener created there.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.editmode.AvatarEditModeTutorialListener;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarFull;

public class EditModeTutorialView extends ViewGroup {

    private int backgroundColor;
    private Paint overlayPaint;
    private Paint holePaint;
    private AvatarParams avatarParams;
    /**
     * Radius in pixels from the avatar size; the avatar point is treated as the top-left of a
     * square whose side is twice this radius.
     */
    private int avatarRadius;
    private int elementsPadding;
    private int textRightPadding;
    private int arrowOffset;
    private Drawable arrowDrawable;
    /**
     * Child with id tutorial_text, captured in addView.
     */
    private View textView;
    private PulsarCircleView pulsarView;
    private EditModeTutorial.TutorialHandler tutorialHandler;
    private int iconColor;

    public EditModeTutorialView(Context context) {
        this(context, null);
    }

    public EditModeTutorialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditModeTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowDrawable = loadArrowDrawable(R.drawable.tutorial_edit_mode_arrow_up);
        elementsPadding = getResources().getDimensionPixelSize(R.dimen.tutorial_elements_padding);
        textRightPadding = getResources().getDimensionPixelSize(R.dimen.tutorial_text_right_padding);
        arrowOffset = getResources().getDimensionPixelSize(R.dimen.tutorial_arrow_offset);
        iconColor = getResources().getColor(R.color.icon_light);
        // ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // The software layer gives an offscreen buffer, so the CLEAR-mode hole erases the dim fill
        // to transparency.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The color must be read before initPaints, which copies it into the overlay paint.
        readBackgroundColor(attrs);
        initPaints();
    }

    private void drawArrow(Canvas canvas, Drawable d, Point location) {
        canvas.save();
        // The net offset puts the arrow's top-left at the avatar's top edge, 2·radius +
        // arrowOffset + elementsPadding to the right of its left edge.
        canvas.translate(location.x + avatarRadius + arrowOffset, location.y + avatarRadius - avatarRadius);
        canvas.translate(avatarRadius + elementsPadding, 0);
        d.draw(canvas);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(0f, 0, canvas.getWidth(), canvas.getHeight(), overlayPaint);
        if (avatarParams != null) {
            // The hole is centered on the center of the avatar square.
            canvas.drawCircle(avatarParams.getAvatarPoint().x + avatarRadius, avatarParams.getAvatarPoint().y + avatarRadius,
                    avatarRadius, holePaint);
            drawArrow(canvas, arrowDrawable, avatarParams.getAvatarPoint());
        }
    }

    private int getTextLeft() {
        // Text starts to the right of the avatar point by the ring width plus the arrow width.
        return avatarParams.getAvatarPoint().x + pulsarView.getMeasuredWidth() + arrowDrawable.getIntrinsicWidth();
    }

    private Drawable loadArrowDrawable(int drawableId) {
        Drawable d = getContext().getDrawable(drawableId);
        // Bounds are set at the intrinsic size from the origin; drawArrow positions the arrow by
        // translating the canvas.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    private void initPaints() {
        overlayPaint = new Paint();
        overlayPaint.setColor(backgroundColor);
        overlayPaint.setStyle(Paint.Style.FILL);
        holePaint = new Paint();
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(Color.TRANSPARENT);
        // CLEAR mode makes the circle erase pixels rather than paint transparency on top.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        holePaint.setAntiAlias(true);
    }

    private void readBackgroundColor(AttributeSet inputAttrs) {
        int[] attrs = new int[]{R.attr.tutorial_background};
        TypedArray ta = getContext().obtainStyledAttributes(inputAttrs, attrs);
        if (ta == null) {
            return;
        }
        // Falls back to the bg_inverse color when the attribute is absent; if the array is null,
        // the color stays 0.
        backgroundColor = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.bg_inverse));
        ta.recycle();
    }

    @Override
    public void addView(View child, LayoutParams params) {
        // Records the text child by id; every child is then added through super.addView(child).
        if (child.getId() == R.id.tutorial_text) {
            textView = child;
        }
        super.addView(child);
    }

    public void showAvatar(AvatarParams params, boolean pulsar) {
        // Replaces any previous ring: stops its pulse and removes it before making a new one.
        if (pulsarView != null) {
            pulsarView.setPulsing(false);
            removeView(pulsarView);
        }
        this.avatarParams = params;
        avatarRadius = params.getAvatarSize().getRadius(getContext());
        // The listener takes the handler held at this moment, so a later setTutorialHandler does
        // not reach it.
        setOnTouchListener(new AvatarEditModeTutorialListener(getContext(), tutorialHandler, avatarParams, avatarRadius));
        pulsarView = new PulsarCircleView(getContext());
        // The ring's size equals the avatar size; its border width comes from a dimen.
        int pulsarViewSize = avatarParams.getAvatarSize().getSize(getContext());
        pulsarView.setStrategy(
                new AnimationType.PulsarBorderType(iconColor).createStrategy(new PulsarFull.Param(pulsarViewSize,
                        getContext().getResources().getDimensionPixelSize(R.dimen.pulsar_view_border), 0L),
                getContext()));
        pulsarView.setPulsing(pulsar);
        addView(pulsarView, generateDefaultLayoutParams());
        // Triggers measure and layout so the new ring and the text are placed.
        requestLayout();
    }

    public void setTutorialHandler(EditModeTutorial.TutorialHandler tutorialHandler) {
        this.tutorialHandler = tutorialHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (avatarParams != null) {
            int textLeft = getTextLeft();
            // The text top sits one arrow height below the avatar's top.
            int textTop = avatarParams.getAvatarPoint().y + arrowDrawable.getIntrinsicHeight();
            textView.layout(textLeft, textTop, textLeft + textView.getMeasuredWidth(), textTop + textView.getMeasuredHeight());
            // The ring is centered on the avatar center: for avatar x 40, size 120 and ring width
            // 160, it spans 20 to 180.
            int avatarHalfSize = avatarParams.getAvatarSize().getSize(getContext()) / 2;
            int pulsarViewHalf = pulsarView.getMeasuredWidth() / 2;
            pulsarView.layout(avatarParams.getAvatarPoint().x + avatarHalfSize - pulsarViewHalf, avatarParams.getAvatarPoint().y + avatarHalfSize - pulsarViewHalf,
                    avatarParams.getAvatarPoint().x + avatarHalfSize + pulsarViewHalf, avatarParams.getAvatarPoint().y + avatarHalfSize + pulsarViewHalf);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (avatarParams == null) {
            return;
        }
        // Children are measured only once showAvatar has created pulsarView; assumes a
        // tutorial_text child was added.
        measureChild(pulsarView, widthMeasureSpec, heightMeasureSpec);
        // Text gets the remaining width exactly. For example, view width 1080, avatar x 40, ring
        // 160, arrow 60 and right padding 32 give a left of 260 and a width of 788. Its height is
        // capped by the view's height.
        int textWidth = getMeasuredWidth() - getTextLeft() - textRightPadding;
        textView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }
}
