/*
 * Places a view into a mail footer inside a vertical LinearLayout with dividers.
 * Default.addToFooter wraps the view, adds a divider above it only for footer index 0 and a
 * divider below it always, then inserts the wrapper into the configuration's container at that
 * index and updates the padding. BlankFrame uses the blank divider layout and leaves the view
 * itself out, so its wrapper holds only dividers.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.my.mail.R;

public interface AddFooterComponentDelegate<T extends MailFooterConfiguration> {

    void addToFooter(T config, View view, int footerIndex);

    interface DelegateProvider<T extends MailFooterConfiguration> {

        AddFooterComponentDelegate<T> getDelegate();

    }

    class BlankFrame<T extends MailFooterConfiguration> extends Default<T> {

        @Override
        protected void addViewToLayout(View view, LinearLayout parent) {
            // do nothing
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.footer_divider_blank;
        }
    }

    class Default<T extends MailFooterConfiguration> implements AddFooterComponentDelegate<T> {
        @Override
        public void addToFooter(T config, View view, int footerIndex) {
            // A null view adds nothing to the footer.
            if (view != null) {
                LinearLayout wrapper = createLayout(view);
                // Only the first footer gets a top divider, e.g. index 0 gives divider, view,
                // divider and index 2 gives view, divider.
                if (footerIndex == 0) {
                    addDivider(view, wrapper);
                }
                addViewToLayout(view, wrapper);
                addDivider(view, wrapper);
                attachToFooter(config, wrapper, footerIndex);
            }
        }

        @LayoutRes
        protected int getLayoutRes() {
            return R.layout.footer_divider;
        }

        protected void addDivider(View view, LinearLayout parent) {
            // Each call also resets the content view's params to full width and wrap height before
            // the divider is added.
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Inflated without a parent and then sized explicitly, full width with the
            // divider_primary dimension as height.
            View divider = LayoutInflater.from(view.getContext())
                    .inflate(getLayoutRes(), null);
            int dividerHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.divider_primary);
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dividerHeight));
            parent.addView(divider);
        }

        protected void addViewToLayout(View view, LinearLayout parent) {
            // Full width and wrap height are set on the wrapper here; BlankFrame overrides this
            // method, so its wrapper gets no params from it.
            parent.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            parent.addView(view);
        }

        @NonNull
        protected LinearLayout createLayout(View view) {
            LinearLayout wrapper = new LinearLayout(view.getContext());
            wrapper.setOrientation(LinearLayout.VERTICAL);
            return wrapper;
        }

        protected void attachToFooter(T config, LinearLayout wrapper, int footerIndex) {
            // footerIndex must not exceed the container's current child count, or addView throws
            // IndexOutOfBoundsException.
            config.getContainer().addView(wrapper, footerIndex);
            config.updatePadding();
        }
    }
}
