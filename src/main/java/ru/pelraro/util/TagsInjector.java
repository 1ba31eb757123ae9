/*
 * Both methods have empty bodies, so calling them leaves the view's tags unchanged.
 */
package ru.pelraro.util;

import android.view.View;

public class TagsInjector {

    public void setTag(View view, int tagKey, Object tagValue) {

    }

    public void setTags(View view, Object tag) {

    }
}
