package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MetaThread;

/**
 * Fills the part of a meta-thread row the row variants differ in: the senders' domains line or
 * the lines of last subjects.
 */
public interface DomainsViewConstructorDelegate {

    void buildDomainsView(@NonNull CommonHolderComponent component, @NonNull Context context,
                          @NonNull MetaThread metaThread, @NonNull Configuration configuration);
}
