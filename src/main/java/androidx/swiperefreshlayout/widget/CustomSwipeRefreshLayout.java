package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A swipe-to-refresh layout that tells whether its refresh indicator is still spinning, so the
 * list inside can hold back its own gestures meanwhile. Kept in the library's package to read the
 * indicator it keeps there.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRunning() {
        return mProgress != null && mProgress.isRunning();
    }
}
