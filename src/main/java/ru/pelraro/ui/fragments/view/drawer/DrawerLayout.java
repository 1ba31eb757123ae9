package ru.pelraro.ui.fragments.view.drawer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's navigation drawer layout: the library's drawer layout, under the app's own name so
 * the app's drawers extend it.
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
