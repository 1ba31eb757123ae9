/*
 * Checks whether an activity allows access and signals failure with a checked exception that
 * carries the activity's class name.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.BaseMailActivity;

public class ActivityAccess implements Accessibility {
    private BaseMailActivity activity;

    public ActivityAccess(BaseMailActivity activity) {
        this.activity = activity;
    }

    public void checkResumed() throws AccessibilityException {
        // Access validity is decided by the activity's isAccessValid, not by its lifecycle state
        // here.
        if (!activity.isAccessValid()) {
            throw new NotResumedException(activity.getClass().getName());
        }
    }

    public static class NotResumedException extends AccessibilityException {
        private static final long serialVersionUID = 7382991207582821361L;
        /**
         * Only the class name is stored, so the exception does not hold the activity itself.
         */
        private final String mActivityName;

        public NotResumedException(String activityName) {
            mActivityName = activityName;
        }

        @Override
        public String toString() {
            return "NotResumedException{" +
                    "mActivityName='" + mActivityName + '\'' +
                    '}';
        }
    }
}
