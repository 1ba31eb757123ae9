package ru.pelraro.logic.search;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Whether the mail list offers search (the portal toolbar then shows the search field in place of
 * its title): search runs over an account's mailbox, so it is offered while an account is
 * signed in.
 */
public class SearchConfig {

    private final Context context;

    private SearchConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    public static SearchConfig from(@NonNull Context context) {
        return new SearchConfig(context);
    }

    public boolean isSearchEnabled() {
        MailboxContext mailboxContext = CommonDataManager.from(context).getMailboxContext();
        return mailboxContext != null && mailboxContext.getProfile() != null;
    }
}
