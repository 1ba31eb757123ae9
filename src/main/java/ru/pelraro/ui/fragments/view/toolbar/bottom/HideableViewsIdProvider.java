/*
 * Maps a requested toolbar swap to the id of the view that should take over. As a side effect, it
 * records the chosen variant on the optional helper.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import com.my.mail.R;

import ru.pelraro.ui.fragments.ReplacingHideableView;

public class HideableViewsIdProvider {

    // Returns -1 when the variant is not one of the known transitions.
    public int resolveViewId(ReplacingHideableView replacingHideableViewHelper, ReplacingHideableViewVariant replacingHiddenViewVariant) {
        // A null variant also yields -1, because the checks use == and never dereference it.
        int result = -1;
        if (replacingHiddenViewVariant == ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD) {
            // The helper may be null, and then only the id is worked out.
            if (replacingHideableViewHelper != null) {
                replacingHideableViewHelper.setVariant(ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD);
            }
            result = R.id.meta_threads_toolbar;
        } else if (replacingHiddenViewVariant == ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX) {
            if (replacingHideableViewHelper != null) {
                replacingHideableViewHelper.setVariant(ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
            }
            // For example, FROM_META_THREAD_TO_INBOX records that variant and returns the
            // coordinator bottom app bar id.
            result = R.id.coordinator_bottom_app_bar;
        }

        return result;
    }

    public enum ReplacingHideableViewVariant {
        FROM_INBOX_TO_META_THREAD,
        FROM_META_THREAD_TO_INBOX
    }
}
