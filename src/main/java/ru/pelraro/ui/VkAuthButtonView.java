package ru.pelraro.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "sign in with VK" button of the login screens.
 */
public class VkAuthButtonView extends AppCompatButton {

    public VkAuthButtonView(Context context) {
        super(context);
    }

    public VkAuthButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
