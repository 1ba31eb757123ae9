/*
 * Forwards each ViewPager page-change callback to a ViewPagerListener. For scroll states the
 * subclass accepts, it also reports the subclass's current page index, so subclasses decide which
 * states count and where the index comes from.
 */
package ru.pelraro.ui;

import androidx.viewpager.widget.ViewPager;

public abstract class OnPageChangeListenerWrapper implements ViewPager.OnPageChangeListener {
    private final ViewPagerListener listener;

    public OnPageChangeListenerWrapper(ViewPagerListener listener) {
        this.listener = listener;
    }

    protected abstract int getPageIndex();

    protected abstract boolean shouldNotifyState(int state);

    @Override
    public void onPageScrollStateChanged(int state) {
        // The raw state goes out first, then the index, so the listener sees the state change
        // before the index report.
        listener.onPageScrollStateChanged(state);
        if (shouldNotifyState(state)) {
            listener.onPageChangedIndex(getPageIndex());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        listener.onPageSelected(position);
    }

    public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
        void onPageChangedIndex(int index);
    }
}
