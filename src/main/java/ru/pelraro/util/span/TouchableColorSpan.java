package ru.pelraro.util.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span of a text that shows while it is pressed (LinkTouchMovementMethod presses and
 * releases it): its text takes the pressed color until it is released.
 */
public abstract class TouchableColorSpan extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    private boolean pressed;

    public TouchableColorSpan(int normalTextColor, int pressedTextColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
    }
}
