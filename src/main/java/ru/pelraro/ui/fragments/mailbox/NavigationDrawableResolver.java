/*
 * A single-method hook that returns whatever Drawable the implementer chooses.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

public interface NavigationDrawableResolver {
    Drawable resolveDrawable();
}
