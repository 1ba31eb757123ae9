/*
 * Sends account drawer analytics events through the app's analytics dependency; avatar clicks
 * carry a state name taken from an int state.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

public class AccountsAnalytic {
    private final Context context;

    public AccountsAnalytic(Context appContext) {
        this.context = appContext;
    }

    private String getStateName(int state) {
        final String stateName;
        // Maps 4 to "opened" and 3 to "expanded"; any other value, e.g. 0, is reported as
        // "unknown".
        if (state == 4) {
            stateName = "opened";
        } else if (state == 3) {
            stateName = "expanded";
        } else {
            stateName = "unknown";
        }
        return stateName;
    }

    public void trackAvatarClick(int state) {
        MailAppDependencies.analytics(context)
                .onAccountDrawerAvatarClick(getStateName(state));
    }

    public void trackDrawerExpanded() {
        MailAppDependencies.analytics(context)
                .onAccountDrawerExpanded();
    }

    public void trackDrawerOpened() {
        MailAppDependencies.analytics(context)
                .onAccountDrawerOpened();
    }
}
