/*
 * A single callback that takes a list of loaded MyTargetSection items.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.MyTargetSection;

public interface MyTargetAdsListener {
    void onMyTargetAdsLoaded(List<MyTargetSection> sections);
}
