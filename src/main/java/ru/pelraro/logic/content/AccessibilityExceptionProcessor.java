/*
 * Handles an accessibility exception by showing a long toast and finishing the host activity.
 */
package ru.pelraro.logic.content;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

public class AccessibilityExceptionProcessor extends AccessProcessor<AccessibilityExceptionProcessor.Host> {
    private static final long serialVersionUID = -5097730201277491407L;

    public void onAccessibilityException(AccessCallBack callback) {
        // Both steps are skipped when the activity is already finishing. The callback argument is
        // not used.
        if (!getHost().isActivityFinishing()) {
            Toast.makeText(getHost().getActivity().getApplicationContext().getApplicationContext(), R.string.accessibility_error, Toast.LENGTH_LONG).show();
            getHost().getActivity().finish();
        }
    }

    public interface Host {
        boolean isActivityFinishing();
        @NonNull
        FragmentActivity getActivity();
    }
}
