/*
 * For rows without snippets, hides the subjects container and fills the domains view with the meta
 * thread's last domains. The snippet variant does the opposite.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MetaThread;

/**
 * Rows without snippets show one line with the domains of the last senders, and no subjects.
 */
public class NoSnippetConstructorDelegate implements DomainsViewConstructorDelegate {

    @Override
    public void buildDomainsView(@NonNull CommonHolderComponent component, @NonNull Context context,
                                 @NonNull MetaThread metaThread, @NonNull Configuration configuration) {
        // Both visibilities are set on every call, so the row never shows both parts, whatever
        // state it had before.
        component.getSubjectsContainer().setVisibility(View.GONE);
        component.getDomainsView().setVisibility(View.VISIBLE);
        // Domains are joined in the order the meta thread gives them, for example "x.org, y.net".
        // An empty list leaves the line blank but still visible.
        component.getDomainsView().setText(TextUtils.join(", ", metaThread.getLastDomains()));
    }
}
